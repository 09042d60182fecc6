/*
 * Stand-in data for the AMap map SDKs (location, search, input tips, geocoder). This class is not
 * part of the SDK's API: it is the small place list that the stand-ins in com.amap.api.location
 * and com.amap.api.services.* search and geocode against, in place of the map service.
 */
package com.amap.api.services.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Keeps a fixed list of places in five cities, filled once by the static block in list order and
 * never changed after class loading, and answers every lookup from it. search trims the keyword,
 * then keeps each place whose name contains it regardless of case, or whose category, district or
 * street contains the lowercased keyword as given, provided the city argument is empty or names
 * the place's city. citiesWith reduces those matches to distinct cities keyed by adcode. nearest
 * scans every place by great-circle distance and keeps the closest within the limit; on equal
 * distances the later place wins.
 */
public final class PlaceList {

    /**
     * A position farther than this from every place has no known address.
     */
    public static final double ADDRESS_RANGE_METERS = 50000;

    public static final class City {
        public final String name;
        public final String province;
        public final String cityCode;
        public final String adCode;

        City(String name, String province, String cityCode, String adCode) {
            this.name = name;
            this.province = province;
            this.cityCode = cityCode;
            this.adCode = adCode;
        }

        /**
         * Accepts the way a search names a city: "北京市", "北京", the phone area code "010" or the
         * adcode "110000".
         */
        public boolean matches(String city) {
            if (city == null) {
                return false;
            }
            String c = city.trim();
            return c.equals(name) || c.equals(shortName()) || c.equals(cityCode) || c.equals(adCode);
        }

        String shortName() {
            return name.endsWith("市") ? name.substring(0, name.length() - 1) : name;
        }
    }

    public static final class Place {
        public final String name;
        public final String category;
        public final City city;
        public final String district;
        public final String adCode;
        public final String street;
        public final double latitude;
        public final double longitude;

        Place(String name, String category, City city, String district, String adCode,
              String street, double latitude, double longitude) {
            this.name = name;
            this.category = category;
            this.city = city;
            this.district = district;
            this.adCode = adCode;
            this.street = street;
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /** District and street, e.g. "东城区东长安街". */
        public String address() {
            return district + street;
        }

        /** Province (left out when it is the city itself), city, district, street and name. */
        public String fullAddress() {
            String province = city.province.equals(city.name) ? "" : city.province;
            return province + city.name + district + street + name;
        }

        boolean matches(String keyword) {
            String k = keyword.toLowerCase(Locale.ROOT);
            return name.toLowerCase(Locale.ROOT).contains(k) || category.contains(k)
                    || district.contains(k) || street.contains(k);
        }
    }

    private static final List<Place> PLACES = new ArrayList<Place>();

    static {
        City bj = city("北京市", "北京市", "010", "110000");
        City sh = city("上海市", "上海市", "021", "310000");
        City gz = city("广州市", "广东省", "020", "440100");
        City sz = city("深圳市", "广东省", "0755", "440300");
        City hz = city("杭州市", "浙江省", "0571", "330100");

        place("天安门广场", "景点", bj, "东城区", "110101", "东长安街", 39.903740, 116.397827);
        place("故宫博物院", "景点", bj, "东城区", "110101", "景山前街4号", 39.916345, 116.397155);
        place("王府井百货大楼", "购物", bj, "东城区", "110101", "王府井大街255号", 39.914450, 116.410900);
        place("北京站", "火车站", bj, "东城区", "110101", "毛家湾胡同甲13号", 39.902780, 116.427160);
        place("中国工商银行(王府井支行)", "银行", bj, "东城区", "110101", "王府井大街", 39.911900, 116.410300);
        place("西单大悦城", "购物", bj, "西城区", "110102", "西单北大街131号", 39.910860, 116.373100);
        place("北京西站", "火车站", bj, "丰台区", "110106", "莲花池东路118号", 39.894900, 116.321300);
        place("国贸商城", "购物", bj, "朝阳区", "110105", "建国门外大街1号", 39.909600, 116.458700);
        place("三里屯太古里", "购物", bj, "朝阳区", "110105", "三里屯路19号", 39.933700, 116.454600);
        place("北京大学", "学校", bj, "海淀区", "110108", "颐和园路5号", 39.992900, 116.305700);
        place("中关村广场购物中心", "购物", bj, "海淀区", "110108", "中关村大街", 39.982600, 116.314700);

        place("人民广场", "景点", sh, "黄浦区", "310101", "人民大道", 31.232300, 121.475900);
        place("外滩", "景点", sh, "黄浦区", "310101", "中山东一路", 31.240000, 121.490500);
        place("南京东路步行街", "购物", sh, "黄浦区", "310101", "南京东路", 31.237800, 121.484400);
        place("中国工商银行(人民广场支行)", "银行", sh, "黄浦区", "310101", "西藏中路", 31.233000, 121.479000);
        place("东方明珠广播电视塔", "景点", sh, "浦东新区", "310115", "世纪大道1号", 31.239700, 121.499700);
        place("上海中心大厦", "景点", sh, "浦东新区", "310115", "银城中路501号", 31.233500, 121.505800);
        place("上海虹桥站", "火车站", sh, "闵行区", "310112", "申贵路1500号", 31.194000, 121.320500);
        place("港汇恒隆广场", "购物", sh, "徐汇区", "310104", "虹桥路1号", 31.195600, 121.437600);
        place("静安寺", "景点", sh, "静安区", "310106", "南京西路1686号", 31.223500, 121.445600);
        place("上海站", "火车站", sh, "静安区", "310106", "秣陵路303号", 31.249600, 121.455800);

        place("广州塔", "景点", gz, "海珠区", "440105", "阅江西路222号", 23.106400, 113.324500);
        place("花城广场", "景点", gz, "天河区", "440106", "花城大道", 23.119800, 113.326200);
        place("天河城", "购物", gz, "天河区", "440106", "天河路208号", 23.132500, 113.322400);
        place("广州东站", "火车站", gz, "天河区", "440106", "林和中路1号", 23.150500, 113.325000);
        place("中国工商银行(天河支行)", "银行", gz, "天河区", "440106", "天河路", 23.134000, 113.326000);
        place("北京路步行街", "购物", gz, "越秀区", "440104", "北京路", 23.125000, 113.269700);
        place("中山纪念堂", "景点", gz, "越秀区", "440104", "东风中路259号", 23.133300, 113.264600);

        place("深圳市民中心", "政府", sz, "福田区", "440304", "福中三路", 22.543700, 114.059600);
        place("华强北步行街", "购物", sz, "福田区", "440304", "华强北路", 22.544600, 114.086000);
        place("招商银行(深圳分行)", "银行", sz, "福田区", "440304", "深南大道7088号", 22.540300, 114.026000);
        place("海岸城", "购物", sz, "南山区", "440305", "文心五路33号", 22.517400, 113.936900);
        place("深圳湾公园", "景点", sz, "南山区", "440305", "滨海大道", 22.505000, 113.946500);
        place("深圳站", "火车站", sz, "罗湖区", "440303", "建设路1003号", 22.531800, 114.117600);
        place("东门步行街", "购物", sz, "罗湖区", "440303", "解放路", 22.546300, 114.121000);
        place("深圳北站", "火车站", sz, "龙华区", "440309", "致远中路", 22.609700, 114.029000);

        place("西湖断桥", "景点", hz, "西湖区", "330106", "北山街", 30.259400, 120.151400);
        place("浙江大学(玉泉校区)", "学校", hz, "西湖区", "330106", "浙大路38号", 30.264200, 120.122700);
        place("湖滨银泰in77", "购物", hz, "上城区", "330102", "延安路258号", 30.258200, 120.163700);
        place("杭州站", "火车站", hz, "上城区", "330102", "环城东路1号", 30.243600, 120.182500);
        place("杭州东站", "火车站", hz, "上城区", "330102", "天城路1号", 30.290900, 120.212400);
        place("中国工商银行(武林支行)", "银行", hz, "拱墅区", "330105", "武林广场", 30.272000, 120.164500);
        place("武林广场", "景点", hz, "拱墅区", "330105", "武林广场", 30.272700, 120.163900);
        place("滨江宝龙城", "购物", hz, "滨江区", "330108", "滨盛路3867号", 30.206700, 120.213700);
    }

    private PlaceList() {
    }

    private static City city(String name, String province, String cityCode, String adCode) {
        return new City(name, province, cityCode, adCode);
    }

    private static void place(String name, String category, City city, String district, String adCode,
                              String street, double latitude, double longitude) {
        PLACES.add(new Place(name, category, city, district, adCode, street, latitude, longitude));
    }

    /**
     * True when the city argument is empty (meaning the whole country) or names the place's city.
     */
    public static boolean inCity(Place place, String city) {
        return city == null || city.trim().length() == 0 || place.city.matches(city);
    }

    /**
     * Places whose name, category, district or street contains the keyword, in list order. An
     * empty keyword matches nothing.
     */
    public static List<Place> search(String keyword, String city) {
        List<Place> found = new ArrayList<Place>();
        if (keyword == null || keyword.trim().length() == 0) {
            return found;
        }
        String k = keyword.trim();
        for (Place place : PLACES) {
            if (place.matches(k) && inCity(place, city)) {
                found.add(place);
            }
        }
        return found;
    }

    /**
     * The cities holding at least one place that matches the keyword, each once, in list order.
     */
    public static List<City> citiesWith(String keyword) {
        Map<String, City> cities = new LinkedHashMap<String, City>();
        for (Place place : search(keyword, null)) {
            cities.put(place.city.adCode, place.city);
        }
        return new ArrayList<City>(cities.values());
    }

    /**
     * The place nearest to the position, or null when none lies within maxMeters.
     */
    public static Place nearest(double latitude, double longitude, double maxMeters) {
        Place best = null;
        double bestDistance = maxMeters;
        for (Place place : PLACES) {
            double d = distance(latitude, longitude, place.latitude, place.longitude);
            if (d <= bestDistance) {
                best = place;
                bestDistance = d;
            }
        }
        return best;
    }

    /**
     * Great-circle distance in meters.
     */
    public static double distance(double lat1, double lon1, double lat2, double lon2) {
        double p1 = Math.toRadians(lat1);
        double p2 = Math.toRadians(lat2);
        double dp = p2 - p1;
        double dl = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dp / 2) * Math.sin(dp / 2)
                + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
