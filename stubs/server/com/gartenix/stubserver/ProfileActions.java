/*
 * Stands in for the profile actions of the app's packet server and its side REST calls, written
 * from the app's callers (PersonessageAct, ManageActivity, FillClientInfoActivity,
 * hss/UpdateEmailActivity, hwh/FeedbackActivity):
 * - UploadFiles: multipart "file[]" parts are kept; reply q.files [{id, path, filename}], each
 *   served at GET /uploadfiles/<path><filename>. The goods pictures the server ships (pictures/)
 *   are served there too, under goods/<id>.png and mall/<id>.png.
 * - UserUploadImage: q.id names an uploaded file, which becomes the account's avatar (imagePath).
 * - UserUpdate: q.user and/or q.salesman fields are written to the logged-in account; a salesman's
 *   completed profile (region, bank, ID and employee card photos) goes to review (auditStatus 2).
 * - POST /kuaika/salesman/registerEmail (sessionId, email): binds the email; {"result"} or {"error"}.
 * - GET /app/salesman/addFeedback?sessionid=&content=: keeps the feedback; "ok" or an error text.
 */
package com.gartenix.stubserver;

import java.io.InputStream;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers three packet actions and three HTTP routes that keep per-account uploaded files,
 * profile fields, email and feedback in the Store's profile data. An uploaded file can become an
 * avatar or an ID or employee-card photo only when its id belongs to the signed-in account, as
 * ownFile checks. UserUpdate validates name, sex and photo ids before it writes any field, then
 * marks a salesman pending review once bank, region and both photos are set and the account is not
 * already approved. A path under /uploadfiles/ serves a stored file, or else a bundled picture
 * from pictures/.
 */
final class ProfileActions {
    static final String UPLOAD_PREFIX = "/uploadfiles/";
    /** Profile sent, waiting for review (1 approved, 3 rejected). */
    static final int AUDIT_PENDING = 2;

    private ProfileActions() {
    }

    static void register(Actions actions) {
        actions.register("UploadFiles", ProfileActions::uploadFiles);
        actions.register("UserUploadImage", ProfileActions::userUploadImage);
        actions.register("UserUpdate", ProfileActions::userUpdate);
        actions.route(UPLOAD_PREFIX, ProfileActions::uploadedFile);
        actions.route("/kuaika/salesman/registerEmail", ProfileActions::registerEmail);
        actions.route("/app/salesman/addFeedback", ProfileActions::addFeedback);
    }

    static void uploadFiles(Call call) throws JSONException {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        if (call.uploads.isEmpty()) {
            call.fail(Status.BAD_REQUEST, "请选择要上传的文件");
            return;
        }
        JSONArray files = new JSONArray();
        for (FormData.Upload upload : call.uploads) {
            if (upload.bytes.length == 0) {
                call.fail(Status.BAD_REQUEST, "文件为空");
                return;
            }
        }
        for (FormData.Upload upload : call.uploads) {
            ProfileStore.StoredFile file = call.store.profile.addFile(account.id, upload.filename, upload.contentType, upload.bytes);
            call.store.log("file " + file.id + " stored at " + UPLOAD_PREFIX + file.location() + " (" + upload.bytes.length + " bytes)");
            files.put(new JSONObject().put("id", file.id).put("path", file.path).put("filename", file.filename));
        }
        call.put("files", files);
        call.ok("上传成功");
    }

    static void userUploadImage(Call call) {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        ProfileStore.StoredFile file = ownFile(call, account, call.query.optLong("id", -1));
        if (file == null) {
            return;
        }
        account.imagePath = file.location();
        call.ok("头像已更新");
    }

    static void userUpdate(Call call) {
        Account account = call.requireLogin();
        if (account == null) {
            return;
        }
        JSONObject user = call.query.optJSONObject("user");
        JSONObject salesman = call.query.optJSONObject("salesman");
        if (user == null && salesman == null) {
            call.fail(Status.BAD_REQUEST, "没有要保存的资料");
            return;
        }
        if (salesman != null && !account.isSalesman()) {
            call.fail(Status.BAD_REQUEST, "不是业务员账号");
            return;
        }
        // Checked first, so a refused update changes nothing.
        for (JSONObject o : new JSONObject[]{user, salesman}) {
            if (o != null && o.has("realName") && Call.text(o, "realName") == null) {
                call.fail(Status.BAD_REQUEST, "请填写姓名");
                return;
            }
            if (o != null && o.has("sex") && o.optInt("sex") != 1 && o.optInt("sex") != 2) {
                call.fail(Status.BAD_REQUEST, "性别错误");
                return;
            }
        }
        ProfileStore.StoredFile idImage = null;
        ProfileStore.StoredFile cardImage = null;
        if (salesman != null) {
            if (salesman.has("idImageId") && (idImage = ownFile(call, account, salesman.optLong("idImageId"))) == null) {
                return;
            }
            if (salesman.has("employeeCardImageId") && (cardImage = ownFile(call, account, salesman.optLong("employeeCardImageId"))) == null) {
                return;
            }
        }
        if (user != null) {
            applyCommon(account, user);
            account.jobId = user.optInt("jobId", account.jobId);
            account.overdueId = user.optInt("overdueId", account.overdueId);
            account.certificateId = user.optInt("certificateId", account.certificateId);
            account.cardNumber = user.optInt("cardNumber", account.cardNumber);
            account.cardUsing = user.optInt("cardUsing", account.cardUsing);
            account.isCard = user.optInt("isCard", account.isCard);
            account.studyLevel = user.optInt("studyLevel", account.studyLevel);
            account.carPrice = user.optString("carPrice", account.carPrice);
            account.housePrice = user.optString("housePrice", account.housePrice);
            account.houseArea = user.optString("houseArea", account.houseArea);
        }
        if (salesman != null) {
            applyCommon(account, salesman);
            account.role = salesman.optInt("role", account.role);
            account.bankId = salesman.optInt("bankId", account.bankId);
            account.idNumber = salesman.optString("idNumber", account.idNumber);
            JSONObject address = salesman.optJSONObject("address");
            if (address != null) {
                account.address = address;
            }
            if (idImage != null) {
                account.idImageId = idImage.id;
                account.idImagePath = idImage.location();
            }
            if (cardImage != null) {
                account.employeeCardImageId = cardImage.id;
                account.employeeCardImagePath = cardImage.location();
            }
            if (account.bankId > 0 && account.address != null && account.address.optInt("regionId") > 0
                    && account.idImageId > 0 && account.employeeCardImageId > 0 && account.auditStatus != 1) {
                account.auditStatus = AUDIT_PENDING;
            }
        }
        call.ok("保存成功");
    }

    private static void applyCommon(Account account, JSONObject o) {
        account.realName = o.optString("realName", account.realName).trim();
        account.sex = o.optInt("sex", account.sex);
        account.age = o.optInt("age", account.age);
    }

    /** The uploaded file of this account with the id; sets the failure when there is none. */
    private static ProfileStore.StoredFile ownFile(Call call, Account account, long id) {
        ProfileStore.StoredFile file = call.store.profile.file(id);
        if (file == null || file.ownerId != account.id) {
            call.fail(Status.BAD_REQUEST, "图片不存在，请重新上传");
            return null;
        }
        return file;
    }

    static Route.Reply uploadedFile(Store store, String path, FormData form) throws Exception {
        String location = path.substring(UPLOAD_PREFIX.length());
        ProfileStore.StoredFile file = store.profile.fileAt(location);
        if (file == null) {
            try (InputStream picture = ProfileActions.class.getResourceAsStream("pictures/" + location)) {
                return picture == null ? null : new Route.Reply("image/png", picture.readAllBytes());
            }
        }
        String name = file.filename.toLowerCase(Locale.ROOT);
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg" : file.contentType;
        return new Route.Reply(type, file.bytes);
    }

    static Route.Reply registerEmail(Store store, String path, FormData form) throws JSONException {
        Account account = store.loggedIn(store.session(form.fields.get("sessionId")));
        String email = form.fields.get("email");
        JSONObject reply = new JSONObject();
        if (account == null || !account.isSalesman()) {
            reply.put("error", "用户未登录或已过期");
        } else if (email == null || !email.trim().matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            reply.put("error", "邮箱格式不正确");
        } else {
            account.email = email.trim();
            store.log("email of " + account.mobile + " is now " + account.email);
            reply.put("result", account.email);
        }
        return Route.Reply.text("application/json", reply.toString());
    }

    static Route.Reply addFeedback(Store store, String path, FormData form) {
        Account account = store.loggedIn(store.session(form.fields.get("sessionid")));
        String content = form.fields.get("content");
        if (account == null) {
            return Route.Reply.text("text/plain", "用户未登录");
        }
        if (content == null || content.trim().isEmpty()) {
            return Route.Reply.text("text/plain", "内容为空");
        }
        store.profile.addFeedback(account.id, content.trim());
        store.log("feedback from " + account.mobile + ": " + content.trim());
        return Route.Reply.text("text/plain", "ok");
    }
}
