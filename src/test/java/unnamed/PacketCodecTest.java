/*
 * Tests PacketCodec's JSON mapping of packets. Envelope and query fields go under short keys,
 * enums are written as ints, and unset values (-1 or null) are left out. A subclass's query field
 * takes the "q" key over the base class's when encoding and decoding. Decoding can build a new
 * instance or fill a given one, and quoted long ids keep every digit.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.gartenix.business.model.Apply;
import com.gartenix.business.model.Where;
import com.gartenix.business.packet.ApplyListRequest;
import com.gartenix.business.packet.ApplyListResponse;
import com.gartenix.business.packet.SMSCodeRequest;
import com.gartenix.openapi.model.SubmitRequestQuery;
import com.gartenix.openapi.packet.ListResponse;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;

public class PacketCodecTest {

    @Test
    public void encodesEnvelopeNamesEnumsAsIntsAndLeavesOutUnsetValues() throws Exception {
        // SessionStore.session is static shared state that encode writes as "s", so it must be set
        // before encoding.
        SessionStore.session = "tok";
        SMSCodeRequest request = new SMSCodeRequest();
        SubmitRequestQuery query = request.getQuery();
        query.setAction(QueryAction.TWO);
        query.setMobile("13800000001");
        Where where = new Where();
        where.setCode(1234);
        where.setSearchKey("k");
        query.setWhere(where);

        JSONObject json = new JSONObject(PacketCodec.encode(request));

        assertEquals("SMSCode", json.getString("n"));
        assertEquals("tok", json.getString("s"));
        // No timestamp was set on the request, so "t" is absent instead of null.
        assertFalse(json.has("t"));
        JSONObject q = json.getJSONObject("q");
        // QueryAction.TWO goes out as the int 2, not as the constant's name.
        assertEquals(2, q.get("a"));
        assertEquals("13800000001", q.getString("mobile"));
        // type, open and id are still -1, user is null: all left out
        assertFalse(q.has("type") || q.has("open") || q.has("id") || q.has("user"));
        JSONObject w = q.getJSONObject("w");
        // searchKey goes out under the short key "sk", and the line after checks that the long
        // name does not appear as well.
        assertEquals("k", w.getString("sk"));
        assertEquals(1234, w.getInt("code"));
        assertFalse(w.has("status") || w.has("latitude") || w.has("searchKey"));

        // QueryAction.NULL counts as unset, so the "a" key disappears once the action is switched
        // to it.
        query.setAction(QueryAction.NULL);
        assertFalse(new JSONObject(PacketCodec.encode(request)).getJSONObject("q").has("a"));
    }

    @Test
    public void subclassQueryWinsOverTheBaseOneBothWays() throws Exception {
        // A fresh ApplyListRequest's query already holds table paging values 1 and 10 under "pa"
        // and "li".
        JSONObject q = new JSONObject(JsonUtil.toJson(new ApplyListRequest())).getJSONObject("q");
        assertEquals(1, q.getJSONObject("table").getInt("pa"));
        assertEquals(10, q.getJSONObject("table").getInt("li"));

        // value arrives as the string "1500.5" and must still decode to a double. bankIds, user
        // and the nested address with its regionInfo list cover lists and nested objects.
        String reply = "{\"n\":\"ApplyList\",\"s\":\"tok\",\"t\":\"2026-01-02 03:04:05\",\"q\":{\"s\":0,\"d\":\"ok\","
                + "\"total\":1,\"a\":3,\"applys\":[{\"id\":7,\"status\":2,\"value\":\"1500.5\","
                + "\"bankIds\":[3,4],\"user\":{\"realName\":\"Li\"},"
                + "\"address\":{\"latitude\":31.2,\"regionInfo\":[{\"id\":9,\"name\":\"Pudong\"}]}}]}}";
        ApplyListResponse response = PacketCodec.decode(reply, ApplyListResponse.class);

        assertEquals("ApplyList", response.getNamespace());
        assertEquals("2026-01-02 03:04:05", response.getTimestamp());
        // Both timestamp getters return the decoded "t" value.
        assertEquals("2026-01-02 03:04:05", response.getTimestampLatest());
        assertEquals(0, response.getQuery().getStatus());
        assertEquals(1, response.getQuery().getTotal());
        Apply apply = response.getQuery().getApplys().get(0);
        assertEquals(7L, apply.getId());
        assertEquals(1500.5D, apply.getValue(), 0D);
        assertEquals(Integer.valueOf(4), apply.getBankIds().get(1));
        assertEquals("Li", apply.getUser().getRealName());
        assertEquals(31.2D, apply.getAddress().getLatitude(), 0D);
        assertEquals("Pudong", apply.getAddress().getRegionInfo().get(0).getName());
        // The reply has no salesman key, so the field stays null.
        assertNull(apply.getSalesman());
        // the base class's "q" field is left alone
        Field base = ListResponse.class.getDeclaredField("query");
        base.setAccessible(true);
        assertNull(base.get(response));
    }

    @Test
    public void decodesEnumsFromTheirIntsAndFillsAGivenObject() throws Exception {
        // "a":5 decodes to QueryAction.FIVE, while type is a plain int.
        SMSCodeRequest request = PacketCodec.decode("{\"n\":\"SMSCode\",\"q\":{\"a\":5,\"type\":2}}", SMSCodeRequest.class);
        assertEquals(QueryAction.FIVE, request.getQuery().getAction());
        assertEquals(2, request.getQuery().getType());

        SMSCodeRequest target = new SMSCodeRequest();
        // Compares by identity: parseInto returns the very object it filled.
        assertTrue(target == PacketCodec.parseInto("{\"q\":{\"a\":0}}", target));
        assertEquals(QueryAction.ZERO, target.getQuery().getAction());
    }

    @Test
    public void decodesAQuotedLongIdWithoutRounding() throws Exception {
        // The 18-digit id is above 2^53, so reading it through a double would round it; the quoted
        // string must be parsed straight to a long.
        ApplyListResponse response = PacketCodec.decode(
                "{\"q\":{\"applys\":[{\"id\":\"123456789012345678\"}]}}", ApplyListResponse.class);
        assertEquals(123456789012345678L, response.getQuery().getApplys().get(0).getId());
    }
}
