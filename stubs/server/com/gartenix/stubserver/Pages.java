/*
 * Stands in for the static HTML pages the app's WebViews load (service agreement duty.html,
 * contact.html, aboutus.html, insurance.html, insurance-agreement.html). Plain pages written
 * here; tests may replace them with Store.putPage.
 */
package com.gartenix.stubserver;

final class Pages {
    private Pages() {
    }

    static void addDefaults(Store store) {
        store.putPage("duty.html", page("软件许可及服务协议",
                "<p>欢迎使用本软件。使用本软件即表示您同意本协议。</p>"
                        + "<p>一、您应提供真实、准确的手机号码及个人资料，并妥善保管账号和密码。</p>"
                        + "<p>二、您提交的办卡申请将转交给为您服务的业务员，仅用于办理您申请的业务。</p>"
                        + "<p>三、水晶、经验等虚拟权益仅限在本软件内使用，不可兑换现金。</p>"
                        + "<p>四、我们会依法保护您的个人信息，未经您同意不会向第三方提供。</p>"));
        store.putPage("contact.html", page("联系我们",
                "<p>如有问题，请在工作日 9:00-18:00 通过软件内的意见反馈与我们联系。</p>"));
        store.putPage("aboutus.html", page("关于我们",
                "<p>本软件为需要办理信用卡的客户和银行业务员提供申请与接单服务。</p>"));
        store.putPage("insurance.html", page("保险服务",
                "<p>在软件内购买的保险由合作保险机构承保，详情以保险条款为准。</p>"));
        store.putPage("insurance-agreement.html", page("保险服务协议",
                "<p>投保前请仔细阅读保险条款，投保人应如实告知被保险人的情况。</p>"));
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head>\n"
                + "<body><h1>" + title + "</h1>\n" + body + "\n</body></html>\n";
    }
}
