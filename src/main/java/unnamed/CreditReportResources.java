/*
 * Gives names to integer resource values, grouped into nested holder classes by kind: animation,
 * attribute, color, dimension, drawable, view id, layout, string, style and styleable. No method
 * here does any work; other code reads the static fields instead of writing raw numbers. Every
 * value in a holder shares its high part, for example 0x7f05 for animations and 0x7f04 for
 * layouts, so one name can appear in two holders with different numbers. StyleableResources links
 * back to AttrResources: its int arrays list attribute values from there, and its index fields
 * give each attribute's position in those arrays.
 */
package unnamed;

/**
 * The outer class has no fields or methods of its own and only scopes the holders, so uses read as
 * CreditReportResources.LayoutResources.kc_pcr_activity. Every plain int field below is a static
 * final initialized with a literal, which makes it a compile-time constant. The compiler copies
 * such a value into each class that reads it, so after a number changes, those readers must be
 * recompiled as well.
 */
public final class CreditReportResources {
    /**
     * The four animation values are consecutive in listed order, 0x7f05000c through 0x7f05000f.
     * They form left/right pairs for sliding in and sliding out.
     */
    public static final class AnimResources {
        /**
         * This is the lowest animation value; each following entry is exactly one higher.
         */
        public static final int kc_pcr_slide_in_left = 0x7f05000c;
        public static final int kc_pcr_slide_in_right = 0x7f05000d;
        public static final int kc_pcr_slide_out_left = 0x7f05000e;
        public static final int kc_pcr_slide_out_right = 0x7f05000f;
        /**
         * The public no-argument constructor lets the holder be instantiated, but it carries no
         * instance members, so all access goes through the static fields.
         */
        public AnimResources() {
        }
    }

    /**
     * The attribute fields are sorted by name, not by value. Together they cover 0x7f010112
     * through 0x7f01011d with no gaps. Each of these numbers reappears inside one of the
     * StyleableResources arrays, so a value here and its copy in an array must match for the
     * array's index fields to point at the right attribute.
     */
    public static final class AttrResources {
        /**
         * This is the highest attribute value, 0x7f01011d. It is the last element of the WheelView
         * array, at index 7.
         */
        public static final int kc_pcr_additional_item_space = 0x7f01011d;
        /**
         * Value 0x7f010116 is the first element of the WheelView array, which matches WheelView
         * index 0 in StyleableResources.
         */
        public static final int kc_pcr_background_all = 0x7f010116;
        /**
         * Value 0x7f010117 is the second WheelView element, at index 1.
         */
        public static final int kc_pcr_background_center = 0x7f010117;
        /**
         * This is the lowest attribute value, 0x7f010112, and the first element of the Header
         * array, at index 0.
         */
        public static final int kc_pcr_left_background = 0x7f010112;
        /**
         * Value 0x7f010114 is the third element of the Header array, so its Header index is 2,
         * even though it is listed here before the right-hand attributes.
         */
        public static final int kc_pcr_mid_text = 0x7f010114;
        /**
         * The wheel's text color attributes sit at 0x7f010118 and 0x7f010119, which are WheelView
         * indices 2 and 3.
         */
        public static final int kc_pcr_mytextcolor = 0x7f010118;
        public static final int kc_pcr_mytextcolorSelect = 0x7f010119;
        /**
         * The two text size attributes follow at 0x7f01011a and 0x7f01011b, which are WheelView
         * indices 4 and 5. The name ending nosel sorts before the one ending sel.
         */
        public static final int kc_pcr_mytextsizenosel = 0x7f01011a;
        public static final int kc_pcr_mytextsizesel = 0x7f01011b;
        /**
         * Value 0x7f01011c sits at WheelView index 6, directly before additional_item_space.
         */
        public static final int kc_pcr_offset = 0x7f01011c;
        /**
         * Value 0x7f010113 sits at Header index 1. Alphabetically it comes after mid_text, but in
         * value order it comes before it.
         */
        public static final int kc_pcr_right_background = 0x7f010113;
        /**
         * Value 0x7f010115 is the last element of the Header array, at index 3.
         */
        public static final int kc_pcr_right_text = 0x7f010115;
        public AttrResources() {
        }
    }

    /**
     * The colors fall into two runs. The c_ names occupy 0x7f0d0071 through 0x7f0d0083 in listed
     * order, and the two selector names sit apart at 0x7f0d0108 and 0x7f0d0109.
     */
    public static final class ColorResources {
        public static final int kc_pcr_c_black_1 = 0x7f0d0071;
        public static final int kc_pcr_c_black_2 = 0x7f0d0072;
        public static final int kc_pcr_c_black_3 = 0x7f0d0073;
        public static final int kc_pcr_c_blue_1 = 0x7f0d0074;
        public static final int kc_pcr_c_blue_2 = 0x7f0d0075;
        public static final int kc_pcr_c_blue_3 = 0x7f0d0076;
        public static final int kc_pcr_c_blue_4 = 0x7f0d0077;
        public static final int kc_pcr_c_blue_5 = 0x7f0d0078;
        public static final int kc_pcr_c_gray_1 = 0x7f0d0079;
        /**
         * kc_pcr_c_gray_1_2 (0x7f0d007a) lies between gray_1 and gray_3 in both name and value
         * order; the run has no gray_2.
         */
        public static final int kc_pcr_c_gray_1_2 = 0x7f0d007a;
        public static final int kc_pcr_c_gray_3 = 0x7f0d007b;
        public static final int kc_pcr_c_gray_4 = 0x7f0d007c;
        public static final int kc_pcr_c_green_1 = 0x7f0d007d;
        public static final int kc_pcr_c_half_transparent = 0x7f0d007e;
        public static final int kc_pcr_c_line = 0x7f0d007f;
        public static final int kc_pcr_c_red_1 = 0x7f0d0080;
        public static final int kc_pcr_c_titlebar_bg = 0x7f0d0081;
        public static final int kc_pcr_c_white_1 = 0x7f0d0082;
        public static final int kc_pcr_c_white_2 = 0x7f0d0083;
        /**
         * This value jumps from 0x7f0d0083 to 0x7f0d0108, so the selector colors are not part of
         * the c_ run, and neighboring names do not imply neighboring values.
         */
        public static final int kc_pcr_selector_blue_text = 0x7f0d0108;
        public static final int kc_pcr_selector_text = 0x7f0d0109;
        public ColorResources() {
        }
    }

    /**
     * Most dimension values form a run from 0x7f08000c to 0x7f08003c in listed order. Three names
     * break it: space_105dp, space_200dp and space_6dp, at 0x7f0800f0 to 0x7f0800f2. Names are
     * sorted character by character, not numerically.
     */
    public static final class DimenResources {
        public static final int kc_pcr_d_button_height = 0x7f08000c;
        public static final int kc_pcr_d_checkbox_26dp = 0x7f08000d;
        public static final int kc_pcr_d_code_img_height = 0x7f08000e;
        public static final int kc_pcr_d_code_img_width = 0x7f08000f;
        public static final int kc_pcr_d_header_height = 0x7f080010;
        public static final int kc_pcr_d_header_textsize = 0x7f080011;
        public static final int kc_pcr_d_height_35dp = 0x7f080012;
        public static final int kc_pcr_d_height_47dp = 0x7f080013;
        public static final int kc_pcr_d_item_height = 0x7f080014;
        public static final int kc_pcr_d_line_1 = 0x7f080015;
        public static final int kc_pcr_d_option_item_height = 0x7f080016;
        public static final int kc_pcr_d_option_item_width = 0x7f080017;
        public static final int kc_pcr_d_report_status_card_height = 0x7f080018;
        /**
         * Some space names end in dp (space_0dp, space_2dp) and some do not (space_1, space_2,
         * space_3). These are separate fields with distinct values; for example, space_2 is
         * 0x7f080022 and space_2dp is 0x7f080027.
         */
        public static final int kc_pcr_d_space_0dp = 0x7f080019;
        public static final int kc_pcr_d_space_1 = 0x7f08001a;
        /**
         * Sorting by character puts space_100dp, space_105dp and space_10dp in that order, because
         * '0' < '5' < 'd'. Listing position therefore does not follow the number in the name.
         */
        public static final int kc_pcr_d_space_100dp = 0x7f08001b;
        /**
         * This entry is out of the main run: 0x7f0800f0 sits between 0x7f08001b above and
         * 0x7f08001c below, so value order and listing order differ here.
         */
        public static final int kc_pcr_d_space_105dp = 0x7f0800f0;
        public static final int kc_pcr_d_space_10dp = 0x7f08001c;
        public static final int kc_pcr_d_space_132dp = 0x7f08001d;
        public static final int kc_pcr_d_space_13dp = 0x7f08001e;
        public static final int kc_pcr_d_space_14dp = 0x7f08001f;
        public static final int kc_pcr_d_space_15dp = 0x7f080020;
        public static final int kc_pcr_d_space_18dp = 0x7f080021;
        public static final int kc_pcr_d_space_2 = 0x7f080022;
        /**
         * space_200dp (0x7f0800f1) comes from the same out-of-run block as space_105dp and
         * space_6dp.
         */
        public static final int kc_pcr_d_space_200dp = 0x7f0800f1;
        public static final int kc_pcr_d_space_20dp = 0x7f080023;
        public static final int kc_pcr_d_space_24dp = 0x7f080024;
        public static final int kc_pcr_d_space_25dp = 0x7f080025;
        public static final int kc_pcr_d_space_27dp = 0x7f080026;
        public static final int kc_pcr_d_space_2dp = 0x7f080027;
        public static final int kc_pcr_d_space_3 = 0x7f080028;
        public static final int kc_pcr_d_space_37dp = 0x7f080029;
        public static final int kc_pcr_d_space_40dp = 0x7f08002a;
        public static final int kc_pcr_d_space_43dp = 0x7f08002b;
        public static final int kc_pcr_d_space_49dp = 0x7f08002c;
        public static final int kc_pcr_d_space_5dp = 0x7f08002d;
        public static final int kc_pcr_d_space_60dp = 0x7f08002e;
        /**
         * space_6dp, at 0x7f0800f2, is the last of the out-of-run block.
         */
        public static final int kc_pcr_d_space_6dp = 0x7f0800f2;
        /**
         * The textsize values run 0x7f08002f to 0x7f080038 in name order. That order puts
         * textsize_10 (0x7f080030) between textsize_1 and textsize_2, so a larger number in the
         * name does not mean a larger value.
         */
        public static final int kc_pcr_d_textsize_1 = 0x7f08002f;
        public static final int kc_pcr_d_textsize_10 = 0x7f080030;
        public static final int kc_pcr_d_textsize_2 = 0x7f080031;
        public static final int kc_pcr_d_textsize_3 = 0x7f080032;
        public static final int kc_pcr_d_textsize_4 = 0x7f080033;
        public static final int kc_pcr_d_textsize_5 = 0x7f080034;
        public static final int kc_pcr_d_textsize_6 = 0x7f080035;
        public static final int kc_pcr_d_textsize_7 = 0x7f080036;
        public static final int kc_pcr_d_textsize_8 = 0x7f080037;
        public static final int kc_pcr_d_textsize_9 = 0x7f080038;
        /**
         * The four fragment_hint dimensions close the main run at 0x7f080039 to 0x7f08003c.
         */
        public static final int kc_pcr_fragment_hint_btn_height = 0x7f080039;
        public static final int kc_pcr_fragment_hint_header_height = 0x7f08003a;
        public static final int kc_pcr_fragment_hint_margin_left_right = 0x7f08003b;
        public static final int kc_pcr_fragment_hint_width = 0x7f08003c;
        public DimenResources() {
        }
    }

    /**
     * The drawable values are consecutive in listed order, from 0x7f0203cd to 0x7f0203fb. A value
     * minus 0x7f0203cd gives the entry's position: kc_pcr_card is 0x7f0203d2, offset 5, which is
     * the sixth entry.
     */
    public static final class DrawableResources {
        public static final int kc_pcr_arrow_1 = 0x7f0203cd;
        public static final int kc_pcr_arrow_3 = 0x7f0203ce;
        public static final int kc_pcr_arrow_delete = 0x7f0203cf;
        public static final int kc_pcr_arrow_green = 0x7f0203d0;
        public static final int kc_pcr_box_3 = 0x7f0203d1;
        public static final int kc_pcr_card = 0x7f0203d2;
        public static final int kc_pcr_certificate = 0x7f0203d3;
        /**
         * The normal and pressed checkbox images are adjacent, 0x7f0203d4 and 0x7f0203d5.
         * kc_pcr_shape_checkbox sits separately at 0x7f0203f5.
         */
        public static final int kc_pcr_checkbox_normal = 0x7f0203d4;
        public static final int kc_pcr_checkbox_pressed = 0x7f0203d5;
        public static final int kc_pcr_clock = 0x7f0203d6;
        public static final int kc_pcr_dash_line = 0x7f0203d7;
        public static final int kc_pcr_gray_certificate = 0x7f0203d8;
        public static final int kc_pcr_help = 0x7f0203d9;
        public static final int kc_pcr_ic_launcher = 0x7f0203da;
        /**
         * The three step icons run 0x7f0203db to 0x7f0203dd in step order.
         */
        public static final int kc_pcr_icon_step_1 = 0x7f0203db;
        public static final int kc_pcr_icon_step_2 = 0x7f0203dc;
        public static final int kc_pcr_icon_step_3 = 0x7f0203dd;
        public static final int kc_pcr_image_progressbar = 0x7f0203de;
        public static final int kc_pcr_law = 0x7f0203df;
        public static final int kc_pcr_loading = 0x7f0203e0;
        public static final int kc_pcr_magnifier = 0x7f0203e1;
        public static final int kc_pcr_mark_green = 0x7f0203e2;
        public static final int kc_pcr_money = 0x7f0203e3;
        /**
         * The three result images, 0x7f0203e4 to 0x7f0203e6, follow the same pattern of one value
         * per numbered name.
         */
        public static final int kc_pcr_result_1 = 0x7f0203e4;
        public static final int kc_pcr_result_2 = 0x7f0203e5;
        public static final int kc_pcr_result_3 = 0x7f0203e6;
        public static final int kc_pcr_search = 0x7f0203e7;
        /**
         * The selector_ entries run 0x7f0203e8 to 0x7f0203ed, and the shape_ entries follow from
         * 0x7f0203ee.
         */
        public static final int kc_pcr_selector_button = 0x7f0203e8;
        public static final int kc_pcr_selector_button2 = 0x7f0203e9;
        public static final int kc_pcr_selector_iv_arrow = 0x7f0203ea;
        public static final int kc_pcr_selector_line = 0x7f0203eb;
        public static final int kc_pcr_selector_option = 0x7f0203ec;
        public static final int kc_pcr_selector_white_bg = 0x7f0203ed;
        public static final int kc_pcr_shape_boder = 0x7f0203ee;
        public static final int kc_pcr_shape_button = 0x7f0203ef;
        public static final int kc_pcr_shape_button2 = 0x7f0203f0;
        /**
         * The names are used as written. Each button shape has a plain variant and a variant with
         * a 2 suffix, and the two always take adjacent values: 0x7f0203f1 and 0x7f0203f2 here.
         */
        public static final int kc_pcr_shape_button_disenable = 0x7f0203f1;
        public static final int kc_pcr_shape_button_disenable2 = 0x7f0203f2;
        public static final int kc_pcr_shape_button_p = 0x7f0203f3;
        public static final int kc_pcr_shape_button_p2 = 0x7f0203f4;
        public static final int kc_pcr_shape_checkbox = 0x7f0203f5;
        public static final int kc_pcr_shape_dialog = 0x7f0203f6;
        public static final int kc_pcr_shape_line = 0x7f0203f7;
        public static final int kc_pcr_shape_line_p = 0x7f0203f8;
        public static final int kc_pcr_shape_line_repeat = 0x7f0203f9;
        /**
         * The two titlebar images close the drawable run at 0x7f0203fa and 0x7f0203fb.
         */
        public static final int kc_pcr_titlebar_back = 0x7f0203fa;
        public static final int kc_pcr_titlebar_report = 0x7f0203fb;
        public DrawableResources() {
        }
    }

    /**
     * The view id names are sorted, but their values are not. They range from 0x7f0e02d4
     * (kc_pcr_container) to 0x7f0e0378 (kc_pcr_item), so an id's listing position says nothing
     * about its number.
     */
    public static final class IdResources {
        public static final int kc_pcr_account_login = 0x7f0e0337;
        public static final int kc_pcr_accounts = 0x7f0e0338;
        public static final int kc_pcr_agree_protocol = 0x7f0e036d;
        public static final int kc_pcr_authentication_code = 0x7f0e030a;
        public static final int kc_pcr_block = 0x7f0e0307;
        public static final int kc_pcr_block_four = 0x7f0e0304;
        public static final int kc_pcr_block_one = 0x7f0e034b;
        public static final int kc_pcr_block_one_one = 0x7f0e034c;
        public static final int kc_pcr_block_one_two = 0x7f0e034e;
        /**
         * From 0x7f0e02db onward, the block_three group lays out five units of eight consecutive
         * values each: a block, a question, a group and five options. For example, block_three_one
         * 0x7f0e02dc, question_one 0x7f0e02dd, group_one 0x7f0e02de, then option_one_one to
         * option_one_five at 0x7f0e02df to 0x7f0e02e3.
         */
        public static final int kc_pcr_block_three = 0x7f0e02db;
        /**
         * block_three_five is 0x7f0e02fc, which is 0x7f0e02dc + 4 × 8, consistent with the
         * eight-value unit. Its options end at option_five_five, 0x7f0e0303.
         */
        public static final int kc_pcr_block_three_five = 0x7f0e02fc;
        public static final int kc_pcr_block_three_four = 0x7f0e02f4;
        public static final int kc_pcr_block_three_one = 0x7f0e02dc;
        public static final int kc_pcr_block_three_three = 0x7f0e02ec;
        public static final int kc_pcr_block_three_two = 0x7f0e02e4;
        public static final int kc_pcr_block_two = 0x7f0e02d9;
        public static final int kc_pcr_block_two_one = 0x7f0e034f;
        public static final int kc_pcr_block_two_two = 0x7f0e0351;
        public static final int kc_pcr_checkbox = 0x7f0e036c;
        /**
         * The public-record ids run consecutively from 0x7f0e0345 (list_four) through tax, civil
         * judgement, enforce and punishment to telecon_own at 0x7f0e034a.
         */
        public static final int kc_pcr_civil_judgement_records = 0x7f0e0347;
        public static final int kc_pcr_confirm_password = 0x7f0e0320;
        public static final int kc_pcr_container = 0x7f0e02d4;
        public static final int kc_pcr_content = 0x7f0e030e;
        public static final int kc_pcr_credit_card_accounts = 0x7f0e0358;
        public static final int kc_pcr_credit_card_guarantees = 0x7f0e035a;
        public static final int kc_pcr_credit_card_holds = 0x7f0e0359;
        public static final int kc_pcr_credit_card_overdues = 0x7f0e035b;
        public static final int kc_pcr_credit_card_severity_overdues = 0x7f0e035c;
        public static final int kc_pcr_credit_status = 0x7f0e032f;
        public static final int kc_pcr_dynamic_code = 0x7f0e0322;
        public static final int kc_pcr_enforce_records = 0x7f0e0348;
        public static final int kc_pcr_error_hint = 0x7f0e0331;
        public static final int kc_pcr_feedback = 0x7f0e0327;
        public static final int kc_pcr_find_password = 0x7f0e0335;
        public static final int kc_pcr_find_password_hint = 0x7f0e0323;
        public static final int kc_pcr_first_credit = 0x7f0e0336;
        public static final int kc_pcr_group_five = 0x7f0e02fe;
        public static final int kc_pcr_group_four = 0x7f0e02f6;
        public static final int kc_pcr_group_one = 0x7f0e02de;
        public static final int kc_pcr_group_three = 0x7f0e02ee;
        public static final int kc_pcr_group_two = 0x7f0e02e6;
        public static final int kc_pcr_guarantees = 0x7f0e033b;
        public static final int kc_pcr_header = 0x7f0e02d6;
        public static final int kc_pcr_header_iv_left = 0x7f0e0371;
        public static final int kc_pcr_header_iv_right = 0x7f0e0372;
        public static final int kc_pcr_header_tv_mid = 0x7f0e0373;
        public static final int kc_pcr_header_tv_right = 0x7f0e0374;
        public static final int kc_pcr_hint = 0x7f0e0308;
        public static final int kc_pcr_holds = 0x7f0e0339;
        public static final int kc_pcr_id_number = 0x7f0e0309;
        public static final int kc_pcr_id_number_title = 0x7f0e0329;
        public static final int kc_pcr_image_qrcode = 0x7f0e0315;
        public static final int kc_pcr_img_1 = 0x7f0e0357;
        public static final int kc_pcr_img_2 = 0x7f0e035d;
        public static final int kc_pcr_img_3 = 0x7f0e0363;
        public static final int kc_pcr_img_4 = 0x7f0e0364;
        public static final int kc_pcr_img_loading_progressbar = 0x7f0e0318;
        public static final int kc_pcr_item = 0x7f0e0378;
        public static final int kc_pcr_layout_choose_share_report = 0x7f0e0368;
        public static final int kc_pcr_layout_report_error = 0x7f0e0324;
        public static final int kc_pcr_list_four = 0x7f0e0345;
        public static final int kc_pcr_list_one = 0x7f0e033e;
        public static final int kc_pcr_list_three = 0x7f0e0343;
        public static final int kc_pcr_list_two = 0x7f0e0341;
        public static final int kc_pcr_loan_accounts = 0x7f0e035e;
        public static final int kc_pcr_loan_guarantees = 0x7f0e0360;
        public static final int kc_pcr_loan_holds = 0x7f0e035f;
        public static final int kc_pcr_loan_overdues = 0x7f0e0361;
        public static final int kc_pcr_loan_severity_overdues = 0x7f0e0362;
        public static final int kc_pcr_login_name = 0x7f0e031a;
        public static final int kc_pcr_login_progressbar = 0x7f0e0319;
        public static final int kc_pcr_login_submit = 0x7f0e0333;
        public static final int kc_pcr_logout = 0x7f0e032d;
        public static final int kc_pcr_marital_states = 0x7f0e0355;
        public static final int kc_pcr_minutes = 0x7f0e02d7;
        public static final int kc_pcr_name = 0x7f0e032a;
        public static final int kc_pcr_name_title = 0x7f0e0328;
        public static final int kc_pcr_new_password = 0x7f0e031f;
        public static final int kc_pcr_next = 0x7f0e031d;
        public static final int kc_pcr_next_progressbar = 0x7f0e036e;
        public static final int kc_pcr_obtain_dynamic_code = 0x7f0e0321;
        public static final int kc_pcr_ok = 0x7f0e030f;
        /**
         * The option names sort as five, four, one, three, two, which is alphabetical. Their
         * values instead follow option order: option_five_one to option_five_five are 0x7f0e02ff
         * to 0x7f0e0303.
         */
        public static final int kc_pcr_option_five_five = 0x7f0e0303;
        public static final int kc_pcr_option_five_four = 0x7f0e0302;
        public static final int kc_pcr_option_five_one = 0x7f0e02ff;
        public static final int kc_pcr_option_five_three = 0x7f0e0301;
        public static final int kc_pcr_option_five_two = 0x7f0e0300;
        public static final int kc_pcr_option_four_five = 0x7f0e02fb;
        public static final int kc_pcr_option_four_four = 0x7f0e02fa;
        public static final int kc_pcr_option_four_one = 0x7f0e02f7;
        public static final int kc_pcr_option_four_three = 0x7f0e02f9;
        public static final int kc_pcr_option_four_two = 0x7f0e02f8;
        public static final int kc_pcr_option_one_five = 0x7f0e02e3;
        public static final int kc_pcr_option_one_four = 0x7f0e02e2;
        public static final int kc_pcr_option_one_one = 0x7f0e02df;
        public static final int kc_pcr_option_one_three = 0x7f0e02e1;
        public static final int kc_pcr_option_one_two = 0x7f0e02e0;
        public static final int kc_pcr_option_three_five = 0x7f0e02f3;
        public static final int kc_pcr_option_three_four = 0x7f0e02f2;
        public static final int kc_pcr_option_three_one = 0x7f0e02ef;
        public static final int kc_pcr_option_three_three = 0x7f0e02f1;
        public static final int kc_pcr_option_three_two = 0x7f0e02f0;
        public static final int kc_pcr_option_two_five = 0x7f0e02eb;
        public static final int kc_pcr_option_two_four = 0x7f0e02ea;
        public static final int kc_pcr_option_two_one = 0x7f0e02e7;
        public static final int kc_pcr_option_two_three = 0x7f0e02e9;
        public static final int kc_pcr_option_two_two = 0x7f0e02e8;
        public static final int kc_pcr_organization_query = 0x7f0e0365;
        public static final int kc_pcr_organization_query_total = 0x7f0e034d;
        public static final int kc_pcr_original_login_method = 0x7f0e0334;
        public static final int kc_pcr_overdue_hint = 0x7f0e0356;
        public static final int kc_pcr_overdues = 0x7f0e033a;
        public static final int kc_pcr_parent = 0x7f0e0352;
        public static final int kc_pcr_password = 0x7f0e0332;
        public static final int kc_pcr_personal_query = 0x7f0e0366;
        public static final int kc_pcr_personal_query_total = 0x7f0e0350;
        public static final int kc_pcr_phone_number = 0x7f0e031e;
        /**
         * kc_pcr_progressBar and kc_pcr_progressbar differ only in letter case. Java identifiers
         * are case-sensitive, so these are two fields with different values, 0x7f0e02d5 and
         * 0x7f0e0306.
         */
        public static final int kc_pcr_progressBar = 0x7f0e02d5;
        public static final int kc_pcr_progressbar = 0x7f0e0306;
        public static final int kc_pcr_progressbar_query = 0x7f0e030c;
        public static final int kc_pcr_punishment_records = 0x7f0e0349;
        public static final int kc_pcr_query_date = 0x7f0e0375;
        public static final int kc_pcr_query_operator = 0x7f0e0376;
        public static final int kc_pcr_query_reason = 0x7f0e0377;
        public static final int kc_pcr_question_five = 0x7f0e02fd;
        public static final int kc_pcr_question_four = 0x7f0e02f5;
        public static final int kc_pcr_question_one = 0x7f0e02dd;
        public static final int kc_pcr_question_three = 0x7f0e02ed;
        public static final int kc_pcr_question_two = 0x7f0e02e5;
        public static final int kc_pcr_real_name = 0x7f0e0354;
        /**
         * The name is used as written; its value, 0x7f0e0370, sits just before the header ids at
         * 0x7f0e0371 to 0x7f0e0374.
         */
        public static final int kc_pcr_relativeLayout1 = 0x7f0e0370;
        public static final int kc_pcr_report_date = 0x7f0e0330;
        public static final int kc_pcr_report_number = 0x7f0e0353;
        public static final int kc_pcr_right_now_query = 0x7f0e030b;
        public static final int kc_pcr_seconds = 0x7f0e02d8;
        public static final int kc_pcr_submit = 0x7f0e0305;
        public static final int kc_pcr_submit_progressbar = 0x7f0e036f;
        public static final int kc_pcr_tax_records = 0x7f0e0346;
        public static final int kc_pcr_telecon_own_records = 0x7f0e034a;
        public static final int kc_pcr_text_cancel = 0x7f0e0311;
        public static final int kc_pcr_text_ok = 0x7f0e0310;
        public static final int kc_pcr_time_hint_one = 0x7f0e02da;
        public static final int kc_pcr_title = 0x7f0e030d;
        public static final int kc_pcr_total_guarantees = 0x7f0e0344;
        public static final int kc_pcr_total_overdues = 0x7f0e033d;
        public static final int kc_pcr_total_overdues_title = 0x7f0e033c;
        public static final int kc_pcr_total_sixty_overdues = 0x7f0e0340;
        public static final int kc_pcr_total_sixty_overdues_total = 0x7f0e033f;
        public static final int kc_pcr_total_timely = 0x7f0e0342;
        public static final int kc_pcr_tv_check_report = 0x7f0e036a;
        public static final int kc_pcr_tv_export_report = 0x7f0e036b;
        public static final int kc_pcr_tv_report_error = 0x7f0e0325;
        public static final int kc_pcr_tv_show_qrcode = 0x7f0e0369;
        public static final int kc_pcr_update_report = 0x7f0e032b;
        public static final int kc_pcr_verification_code = 0x7f0e031b;
        public static final int kc_pcr_verification_code_img = 0x7f0e031c;
        public static final int kc_pcr_verify_code = 0x7f0e0316;
        public static final int kc_pcr_verify_code_img = 0x7f0e0317;
        public static final int kc_pcr_view_report = 0x7f0e032c;
        public static final int kc_pcr_view_schedule = 0x7f0e032e;
        public static final int kc_pcr_view_transparent = 0x7f0e0367;
        public static final int kc_pcr_webview = 0x7f0e0326;
        /**
         * The three text_code_ ids lack the shared prefix but still fall in this holder's range,
         * at 0x7f0e0312 to 0x7f0e0314. They sort after every kc_pcr_ name because 't' > 'k'.
         */
        public static final int text_code_date = 0x7f0e0314;
        public static final int text_code_scan = 0x7f0e0312;
        public static final int text_code_search = 0x7f0e0313;
        public IdResources() {
        }
    }

    /**
     * The layout values are consecutive in listed order, from 0x7f0400b3 to 0x7f0400d8, so adding
     * or removing a name in the middle shifts the values after it by one.
     */
    public static final class LayoutResources {
        public static final int kc_pcr_activity = 0x7f0400b3;
        public static final int kc_pcr_fragment_apply_for_credit_info = 0x7f0400b4;
        public static final int kc_pcr_fragment_apply_for_credit_info_result = 0x7f0400b5;
        public static final int kc_pcr_fragment_authentication_code = 0x7f0400b6;
        public static final int kc_pcr_fragment_dialog_hint = 0x7f0400b7;
        public static final int kc_pcr_fragment_dialog_logout = 0x7f0400b8;
        public static final int kc_pcr_fragment_dialog_progress = 0x7f0400b9;
        public static final int kc_pcr_fragment_dialog_qrcode = 0x7f0400ba;
        public static final int kc_pcr_fragment_dialog_verify = 0x7f0400bb;
        /**
         * The find_password layouts sort as first, fourth, id_number, second, succeed, third, and
         * their values follow that order. As a result, fourth (0x7f0400bd) is lower than second
         * (0x7f0400bf), even though the names suggest the opposite.
         */
        public static final int kc_pcr_fragment_find_password_first = 0x7f0400bc;
        public static final int kc_pcr_fragment_find_password_fourth = 0x7f0400bd;
        public static final int kc_pcr_fragment_find_password_id_number = 0x7f0400be;
        public static final int kc_pcr_fragment_find_password_second = 0x7f0400bf;
        public static final int kc_pcr_fragment_find_password_succeed = 0x7f0400c0;
        public static final int kc_pcr_fragment_find_password_third = 0x7f0400c1;
        public static final int kc_pcr_fragment_help = 0x7f0400c2;
        /**
         * The five logged_status layouts run consecutively from 0x7f0400c3 to 0x7f0400c7.
         */
        public static final int kc_pcr_fragment_logged_status_none_credit_info = 0x7f0400c3;
        public static final int kc_pcr_fragment_logged_status_none_report = 0x7f0400c4;
        public static final int kc_pcr_fragment_logged_status_report_created = 0x7f0400c5;
        public static final int kc_pcr_fragment_logged_status_report_creating = 0x7f0400c6;
        public static final int kc_pcr_fragment_logged_status_report_old = 0x7f0400c7;
        public static final int kc_pcr_fragment_login = 0x7f0400c8;
        public static final int kc_pcr_fragment_login_original = 0x7f0400c9;
        public static final int kc_pcr_fragment_main = 0x7f0400ca;
        public static final int kc_pcr_fragment_records_credit_card = 0x7f0400cb;
        public static final int kc_pcr_fragment_records_loan = 0x7f0400cc;
        public static final int kc_pcr_fragment_records_public = 0x7f0400cd;
        public static final int kc_pcr_fragment_records_query = 0x7f0400ce;
        public static final int kc_pcr_fragment_report = 0x7f0400cf;
        /**
         * The sign_in layouts follow the same alphabetical pattern as find_password: first,
         * protocol, second, third at 0x7f0400d0 to 0x7f0400d3.
         */
        public static final int kc_pcr_fragment_sign_in_first = 0x7f0400d0;
        public static final int kc_pcr_fragment_sign_in_protocol = 0x7f0400d1;
        public static final int kc_pcr_fragment_sign_in_second = 0x7f0400d2;
        public static final int kc_pcr_fragment_sign_in_third = 0x7f0400d3;
        public static final int kc_pcr_fragment_web_engine = 0x7f0400d4;
        public static final int kc_pcr_header = 0x7f0400d5;
        public static final int kc_pcr_organization_item = 0x7f0400d6;
        public static final int kc_pcr_personal_item = 0x7f0400d7;
        public static final int kc_pcr_records_item = 0x7f0400d8;
        public LayoutResources() {
        }
    }

    /**
     * The string values are written in decimal rather than hex. 2131165184 is 0x7f070000, so
     * kc_pcr_account_login at 2131165220 is 0x7f070024. The holder spans 2131165220 to 2131165437,
     * that is 0x7f070024 to 0x7f0700fd.
     */
    public static final class StringResources {
        /**
         * This is listed first, yet its value, 2131165222, is above both fields that follow it.
         * The values follow character order: account_login (…220) < accounts (…221) <
         * accounts_number (…222), since '_' < 's'.
         */
        public static final int kc_pcr_accounts_number = 2131165222;
        /**
         * 2131165220 is the lowest string value in the holder.
         */
        public static final int kc_pcr_account_login = 2131165220;
        public static final int kc_pcr_accounts = 2131165221;
        public static final int kc_pcr_agree_sign_in_protocol = 2131165223;
        public static final int kc_pcr_apply_for_credit_caution = 2131165224;
        public static final int kc_pcr_apply_for_credit_information_error = 2131165225;
        public static final int kc_pcr_authentication_code = 2131165226;
        public static final int kc_pcr_authentication_code_error = 2131165227;
        public static final int kc_pcr_authentication_code_error_message = 2131165228;
        public static final int kc_pcr_authentication_code_overdue = 2131165229;
        public static final int kc_pcr_authorize_check_report = 2131165230;
        public static final int kc_pcr_being_processed = 2131165231;
        public static final int kc_pcr_btn_find_password = 2131165232;
        public static final int kc_pcr_can_use_original_login_method = 2131165233;
        public static final int kc_pcr_cancel = 2131165234;
        public static final int kc_pcr_canot_received_vcode = 2131165235;
        public static final int kc_pcr_canot_received_vcode_error = 2131165236;
        public static final int kc_pcr_check_report = 2131165237;
        public static final int kc_pcr_civil_judgement_records = 2131165238;
        /**
         * Each _number string is paired with a _number_red string one value higher, for example
         * civil_judgement 2131165239 and 2131165240.
         */
        public static final int kc_pcr_civil_judgement_records_number = 2131165239;
        public static final int kc_pcr_civil_judgement_records_number_red = 2131165240;
        /**
         * The name is used as written. It sorts after civil_ and before confirm_, so it takes
         * 2131165241, immediately below kc_pcr_confirm_password.
         */
        public static final int kc_pcr_comfirm_password_error_message = 2131165241;
        public static final int kc_pcr_confirm_password = 2131165242;
        public static final int kc_pcr_connection_error = 2131165243;
        public static final int kc_pcr_connection_timeout = 2131165244;
        public static final int kc_pcr_credit_account = 2131165245;
        public static final int kc_pcr_credit_account_hint = 2131165246;
        public static final int kc_pcr_credit_card_overdue_and_loan_overdue_hint = 2131165247;
        public static final int kc_pcr_credit_card_overdues_title = 2131165248;
        public static final int kc_pcr_credit_card_records = 2131165249;
        public static final int kc_pcr_credit_card_sixty_overdues_title = 2131165250;
        public static final int kc_pcr_credit_card_timely_title = 2131165251;
        public static final int kc_pcr_credit_enquiry = 2131165252;
        public static final int kc_pcr_credit_report = 2131165253;
        public static final int kc_pcr_currently_apply_for_fail = 2131165254;
        public static final int kc_pcr_currently_apply_for_overdue = 2131165255;
        public static final int kc_pcr_dynamic_code = 2131165256;
        public static final int kc_pcr_dynamic_code_empty_error_message = 2131165257;
        public static final int kc_pcr_dynamic_code_error = 2131165258;
        public static final int kc_pcr_email = 2131165259;
        public static final int kc_pcr_email_error_message = 2131165260;
        public static final int kc_pcr_enforce_records = 2131165261;
        public static final int kc_pcr_enforce_records_number = 2131165262;
        public static final int kc_pcr_enforce_records_number_red = 2131165263;
        public static final int kc_pcr_export_report = 2131165264;
        public static final int kc_pcr_feedback = 2131165265;
        public static final int kc_pcr_fill_in_sign_in_infor = 2131165266;
        public static final int kc_pcr_find_login_name_error = 2131165267;
        public static final int kc_pcr_find_password = 2131165268;
        public static final int kc_pcr_find_password_answer_error = 2131165269;
        public static final int kc_pcr_find_password_error = 2131165270;
        public static final int kc_pcr_find_password_succeed = 2131165271;
        public static final int kc_pcr_first_credit = 2131165272;
        public static final int kc_pcr_found_login_name_error = 2131165273;
        public static final int kc_pcr_get_activate_code_error = 2131165274;
        public static final int kc_pcr_get_report_fail = 2131165275;
        public static final int kc_pcr_get_report_timeout = 2131165276;
        public static final int kc_pcr_get_tel_verification_code_error = 2131165277;
        public static final int kc_pcr_guarantees = 2131165278;
        public static final int kc_pcr_guarantees_number = 2131165279;
        public static final int kc_pcr_has_been_registered = 2131165280;
        public static final int kc_pcr_has_no_checked = 2131165281;
        public static final int kc_pcr_help = 2131165282;
        public static final int kc_pcr_holds = 2131165283;
        public static final int kc_pcr_holds_number = 2131165284;
        public static final int kc_pcr_id_number = 2131165285;
        public static final int kc_pcr_id_number_error_message = 2131165286;
        public static final int kc_pcr_id_number_or_password_error = 2131165287;
        public static final int kc_pcr_idcard_no_equal = 2131165288;
        public static final int kc_pcr_idnumber_no_phonenimber = 2131165289;
        public static final int kc_pcr_init_image_src_error = 2131165290;
        public static final int kc_pcr_input_authentication_code = 2131165291;
        public static final int kc_pcr_input_confirm_password = 2131165292;
        public static final int kc_pcr_input_dynamic_code = 2131165293;
        public static final int kc_pcr_input_email = 2131165294;
        public static final int kc_pcr_input_id_number = 2131165295;
        public static final int kc_pcr_input_login_name = 2131165296;
        public static final int kc_pcr_input_password = 2131165297;
        public static final int kc_pcr_input_phone_number = 2131165298;
        /**
         * input_phone_number2 (2131165299) directly follows input_phone_number (2131165298),
         * because a name that extends another sorts right after it.
         */
        public static final int kc_pcr_input_phone_number2 = 2131165299;
        public static final int kc_pcr_input_real_name = 2131165300;
        public static final int kc_pcr_input_verification_code = 2131165301;
        public static final int kc_pcr_limit_one_day = 2131165302;
        public static final int kc_pcr_loan_guarantees_title = 2131165303;
        public static final int kc_pcr_loan_overdues_title = 2131165304;
        public static final int kc_pcr_loan_records = 2131165305;
        public static final int kc_pcr_loan_timely_title = 2131165306;
        public static final int kc_pcr_locked_error = 2131165307;
        public static final int kc_pcr_login = 2131165308;
        public static final int kc_pcr_login_name = 2131165309;
        public static final int kc_pcr_login_name_empty_error_message = 2131165310;
        public static final int kc_pcr_login_name_error = 2131165311;
        public static final int kc_pcr_login_name_error_message = 2131165312;
        public static final int kc_pcr_login_name_existance_error = 2131165313;
        public static final int kc_pcr_login_name_explain = 2131165314;
        public static final int kc_pcr_login_name_nonexistance_error = 2131165315;
        public static final int kc_pcr_login_name_or_password_error = 2131165316;
        public static final int kc_pcr_login_timeout = 2131165317;
        public static final int kc_pcr_logon_failure_error = 2131165318;
        public static final int kc_pcr_logout = 2131165319;
        public static final int kc_pcr_logout_title = 2131165320;
        public static final int kc_pcr_minutes = 2131165321;
        public static final int kc_pcr_modify_password = 2131165322;
        public static final int kc_pcr_modify_password_caution = 2131165323;
        public static final int kc_pcr_modify_password_succeed = 2131165324;
        public static final int kc_pcr_modify_password_succeed_msg = 2131165325;
        public static final int kc_pcr_modify_password_succeed_msg2 = 2131165326;
        public static final int kc_pcr_need_to_credit = 2131165327;
        public static final int kc_pcr_net_error = 2131165328;
        public static final int kc_pcr_new_password = 2131165329;
        public static final int kc_pcr_new_password_hint = 2131165330;
        public static final int kc_pcr_new_password_hint2 = 2131165331;
        public static final int kc_pcr_next = 2131165332;
        public static final int kc_pcr_no_login_name = 2131165333;
        public static final int kc_pcr_no_message = 2131165334;
        public static final int kc_pcr_non_authentication_code = 2131165335;
        public static final int kc_pcr_non_verification_code_error = 2131165336;
        public static final int kc_pcr_none_credit_info = 2131165337;
        public static final int kc_pcr_none_query_code = 2131165338;
        public static final int kc_pcr_none_report = 2131165339;
        public static final int kc_pcr_not_use = 2131165340;
        public static final int kc_pcr_notification_content = 2131165341;
        public static final int kc_pcr_obtain_credit_information_error = 2131165342;
        public static final int kc_pcr_obtain_dynamic_code = 2131165343;
        public static final int kc_pcr_obtian_authentication_code = 2131165344;
        public static final int kc_pcr_obtian_authentication_code_result = 2131165345;
        public static final int kc_pcr_ok = 2131165346;
        public static final int kc_pcr_organization_query = 2131165347;
        public static final int kc_pcr_original_login_method = 2131165348;
        public static final int kc_pcr_overdues = 2131165349;
        public static final int kc_pcr_overdues_number = 2131165350;
        public static final int kc_pcr_overdues_number_red = 2131165351;
        public static final int kc_pcr_password = 2131165352;
        public static final int kc_pcr_password_empty_error_message = 2131165353;
        public static final int kc_pcr_password_explain = 2131165354;
        public static final int kc_pcr_personal_credit_report = 2131165355;
        public static final int kc_pcr_personal_info_explain = 2131165356;
        public static final int kc_pcr_personal_query = 2131165357;
        public static final int kc_pcr_phone_number = 2131165358;
        public static final int kc_pcr_phone_number_error_massage = 2131165359;
        public static final int kc_pcr_public_records = 2131165360;
        public static final int kc_pcr_punishment_records = 2131165361;
        public static final int kc_pcr_punishment_records_number = 2131165362;
        public static final int kc_pcr_punishment_records_number_red = 2131165363;
        public static final int kc_pcr_query = 2131165364;
        public static final int kc_pcr_query_code_error = 2131165365;
        public static final int kc_pcr_query_date_title = 2131165366;
        public static final int kc_pcr_query_error = 2131165367;
        /**
         * query_error (2131165367) comes before query_explain_1 (2131165368) because 'r' < 'x' at
         * the first differing character.
         */
        public static final int kc_pcr_query_explain_1 = 2131165368;
        public static final int kc_pcr_query_explain_2 = 2131165369;
        public static final int kc_pcr_query_operator_title = 2131165370;
        public static final int kc_pcr_query_reason_title = 2131165371;
        public static final int kc_pcr_query_records = 2131165372;
        public static final int kc_pcr_query_report_unavailable = 2131165373;
        public static final int kc_pcr_query_title = 2131165374;
        public static final int kc_pcr_question_verify = 2131165375;
        public static final int kc_pcr_re_apply_for_credit_info = 2131165376;
        public static final int kc_pcr_re_obtain_dynamic_code = 2131165377;
        public static final int kc_pcr_real_name = 2131165378;
        public static final int kc_pcr_real_name_error_message = 2131165379;
        public static final int kc_pcr_refresh = 2131165380;
        public static final int kc_pcr_refresh_report = 2131165381;
        public static final int kc_pcr_refresh_verification_code_image_error = 2131165382;
        public static final int kc_pcr_report_created = 2131165383;
        public static final int kc_pcr_report_creating = 2131165384;
        public static final int kc_pcr_report_data_error = 2131165385;
        public static final int kc_pcr_report_data_exception = 2131165386;
        public static final int kc_pcr_report_date = 2131165387;
        public static final int kc_pcr_report_id_number = 2131165388;
        public static final int kc_pcr_report_number = 2131165389;
        public static final int kc_pcr_report_real_name = 2131165390;
        public static final int kc_pcr_request_error = 2131165391;
        public static final int kc_pcr_right_new_obtain_authentication_code = 2131165392;
        public static final int kc_pcr_right_now_apply_for_report = 2131165393;
        public static final int kc_pcr_right_now_obtain_query_code = 2131165394;
        public static final int kc_pcr_scan_qrcode = 2131165395;
        public static final int kc_pcr_scan_report = 2131165396;
        public static final int kc_pcr_seconds = 2131165397;
        public static final int kc_pcr_send_password_to_phone = 2131165398;
        public static final int kc_pcr_set_password = 2131165399;
        public static final int kc_pcr_set_safety_error = 2131165400;
        public static final int kc_pcr_severity_overdues = 2131165401;
        public static final int kc_pcr_sign_in_error = 2131165402;
        public static final int kc_pcr_sign_in_protocol = 2131165403;
        public static final int kc_pcr_sign_in_success = 2131165404;
        public static final int kc_pcr_sign_in_title = 2131165405;
        public static final int kc_pcr_status_change = 2131165406;
        public static final int kc_pcr_submit = 2131165407;
        public static final int kc_pcr_submit_problem_success = 2131165408;
        public static final int kc_pcr_system_has_not_been_included_your_personal_info = 2131165409;
        public static final int kc_pcr_system_is_busy_error = 2131165410;
        public static final int kc_pcr_tax_records = 2131165411;
        public static final int kc_pcr_tax_records_number = 2131165412;
        public static final int kc_pcr_tax_records_number_red = 2131165413;
        public static final int kc_pcr_telecon_own_records = 2131165414;
        public static final int kc_pcr_telecon_own_records_number = 2131165415;
        public static final int kc_pcr_telecon_own_records_number_red = 2131165416;
        public static final int kc_pcr_time_hint_one = 2131165417;
        public static final int kc_pcr_time_hint_two = 2131165418;
        public static final int kc_pcr_title = 2131165419;
        public static final int kc_pcr_title_id_number = 2131165420;
        public static final int kc_pcr_title_name = 2131165421;
        public static final int kc_pcr_title_waiting = 2131165422;
        public static final int kc_pcr_update_apply_for_time_fail = 2131165423;
        public static final int kc_pcr_update_apply_for_time_out = 2131165424;
        public static final int kc_pcr_verification_code = 2131165425;
        public static final int kc_pcr_verification_code_error = 2131165426;
        public static final int kc_pcr_verification_code_image_error = 2131165427;
        public static final int kc_pcr_verify_error_need_restart = 2131165428;
        public static final int kc_pcr_verify_time_out = 2131165429;
        public static final int kc_pcr_view_report = 2131165430;
        public static final int kc_pcr_view_schedule = 2131165431;
        public static final int kc_pcr_view_schedule_time_out = 2131165432;
        public static final int kc_pcr_wait_for_authentication_code = 2131165433;
        public static final int kc_pcr_well_credit = 2131165434;
        /**
         * The three wizzard strings close the holder at 2131165435 to 2131165437, which is
         * 0x7f0700fb to 0x7f0700fd.
         */
        public static final int kc_pcr_wizzard_1 = 2131165435;
        public static final int kc_pcr_wizzard_2 = 2131165436;
        public static final int kc_pcr_wizzard_3 = 2131165437;
        public StringResources() {
        }
    }

    /**
     * The style values are consecutive in listed order, from 0x7f090139 to 0x7f09015f, following
     * character order of the names.
     */
    public static final class StyleResources {
        public static final int kc_pcr_CustomCheckboxTheme = 0x7f090139;
        public static final int kc_pcr_dialog = 0x7f09013a;
        public static final int kc_pcr_dialog_progress = 0x7f09013b;
        /**
         * style_text_10_1 sorts before style_text_1_1 because '0' (0x30) < '_' (0x5f). That gives
         * it 0x7f09013c, one below 1_1 at 0x7f09013d.
         */
        public static final int kc_pcr_style_text_10_1 = 0x7f09013c;
        public static final int kc_pcr_style_text_1_1 = 0x7f09013d;
        public static final int kc_pcr_style_text_1_1_1 = 0x7f09013e;
        public static final int kc_pcr_style_text_1_2 = 0x7f09013f;
        public static final int kc_pcr_style_text_1_3 = 0x7f090140;
        public static final int kc_pcr_style_text_1_4 = 0x7f090141;
        public static final int kc_pcr_style_text_2_1 = 0x7f090142;
        public static final int kc_pcr_style_text_2_2 = 0x7f090143;
        public static final int kc_pcr_style_text_2_3 = 0x7f090144;
        public static final int kc_pcr_style_text_2_4 = 0x7f090145;
        public static final int kc_pcr_style_text_2_5 = 0x7f090146;
        /**
         * The sequence skips 3_1 by name, but the values have no gap: 2_5 is 0x7f090146 and 3_2 is
         * 0x7f090147.
         */
        public static final int kc_pcr_style_text_3_2 = 0x7f090147;
        public static final int kc_pcr_style_text_3_3 = 0x7f090148;
        public static final int kc_pcr_style_text_3_4 = 0x7f090149;
        public static final int kc_pcr_style_text_3_5 = 0x7f09014a;
        public static final int kc_pcr_style_text_3_6 = 0x7f09014b;
        public static final int kc_pcr_style_text_4_1 = 0x7f09014c;
        public static final int kc_pcr_style_text_4_3 = 0x7f09014d;
        public static final int kc_pcr_style_text_4_4 = 0x7f09014e;
        public static final int kc_pcr_style_text_5_1 = 0x7f09014f;
        public static final int kc_pcr_style_text_5_2 = 0x7f090150;
        public static final int kc_pcr_style_text_5_3 = 0x7f090151;
        public static final int kc_pcr_style_text_6_1 = 0x7f090152;
        public static final int kc_pcr_style_text_6_2 = 0x7f090153;
        public static final int kc_pcr_style_text_7_1 = 0x7f090154;
        public static final int kc_pcr_style_text_7_2 = 0x7f090155;
        public static final int kc_pcr_style_text_7_3 = 0x7f090156;
        public static final int kc_pcr_style_text_7_4 = 0x7f090157;
        public static final int kc_pcr_style_text_8_1 = 0x7f090158;
        public static final int kc_pcr_style_text_8_2 = 0x7f090159;
        public static final int kc_pcr_style_text_8_3 = 0x7f09015a;
        public static final int kc_pcr_style_text_8_4 = 0x7f09015b;
        public static final int kc_pcr_style_text_9_1 = 0x7f09015c;
        public static final int kc_pcr_style_text_9_2 = 0x7f09015d;
        /**
         * textd_2_9 sorts after every text_ name because '_' (0x5f) < 'd' (0x64). That places it
         * at 0x7f09015e, after text_9_2.
         */
        public static final int kc_pcr_style_textd_2_9 = 0x7f09015e;
        /**
         * 0x7f09015f is the highest style value.
         */
        public static final int kc_pcr_style_titlebar_text = 0x7f09015f;
        public StyleResources() {
        }
    }

    /**
     * Each int array lists attribute values from AttrResources in ascending order. Each index
     * field gives one attribute's position in its array, so array[index] returns that attribute's
     * value. For example, kc_pcr_WheelView[kc_pcr_WheelView_kc_pcr_offset] is kc_pcr_WheelView[6],
     * which is 0x7f01011c.
     */
    public static final class StyleableResources {
        /**
         * This array holds four attribute values: left_background, right_background, mid_text and
         * right_text, at positions 0 to 3. The index constants below must match these positions;
         * reordering the array without updating them would make each index read another attribute.
         */
        public static final int[] kc_pcr_Header = {0x7f010112, 0x7f010113, 0x7f010114, 0x7f010115};
        /**
         * This is a blank final with no initializer, so it is assigned only in the static block
         * below. Unlike the literal-initialized fields, it is not a compile-time constant: readers
         * load it at run time, and it cannot serve as a switch case label.
         */
        public static final int kc_pcr_Header_kc_pcr_left_background;
        public static final int kc_pcr_Header_kc_pcr_mid_text;
        public static final int kc_pcr_Header_kc_pcr_right_background;
        public static final int kc_pcr_Header_kc_pcr_right_text;
        /**
         * This array holds eight consecutive attribute values, 0x7f010116 to 0x7f01011d, in
         * ascending order. Each WheelView index field below equals that attribute's offset from
         * 0x7f010116; for example, 0x7f01011d − 0x7f010116 = 7 for additional_item_space.
         */
        public static final int[] kc_pcr_WheelView = {0x7f010116, 0x7f010117, 0x7f010118, 0x7f010119, 0x7f01011a, 0x7f01011b, 0x7f01011c, 0x7f01011d};
        /**
         * Index 7 is the last valid position in the eight-element WheelView array; any larger
         * index would throw ArrayIndexOutOfBoundsException.
         */
        public static final int kc_pcr_WheelView_kc_pcr_additional_item_space = 0x00000007;
        public static final int kc_pcr_WheelView_kc_pcr_background_all = 0x00000000;
        public static final int kc_pcr_WheelView_kc_pcr_background_center = 0x00000001;
        /**
         * Index 2 selects 0x7f010118, the text color attribute, from the WheelView array.
         */
        public static final int kc_pcr_WheelView_kc_pcr_mytextcolor = 0x00000002;
        public static final int kc_pcr_WheelView_kc_pcr_mytextcolorSelect = 0x00000003;
        public static final int kc_pcr_WheelView_kc_pcr_mytextsizenosel = 0x00000004;
        public static final int kc_pcr_WheelView_kc_pcr_mytextsizesel = 0x00000005;
        /**
         * Index 6 selects 0x7f01011c; checking with the offset rule, 0x7f01011c − 0x7f010116 = 6.
         */
        public static final int kc_pcr_WheelView_kc_pcr_offset = 0x00000006;
        static {
            // Index 0 pairs with 0x7f010112, the first and lowest entry in the Header array.
            kc_pcr_Header_kc_pcr_left_background = 0x00000000;
            // mid_text gets index 2, not 1, because 0x7f010114 is the third element. Positions
            // follow the array, not the order of the field declarations.
            kc_pcr_Header_kc_pcr_mid_text = 0x00000002;
            // right_background gets index 1 because 0x7f010113 is the array's second element.
            kc_pcr_Header_kc_pcr_right_background = 0x00000001;
            // right_text, at 0x7f010115, is the last Header element, so index 3 is the highest
            // valid Header index.
            kc_pcr_Header_kc_pcr_right_text = 0x00000003;
        }
        /**
         * As with the other holders, the public constructor creates an object with no instance
         * state; the arrays and indices are reached only through the class.
         */
        public StyleableResources() {
        }
    }
}
