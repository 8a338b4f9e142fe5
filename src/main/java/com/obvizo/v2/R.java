package com.obvizo.v2;

public final class R {
    public static final class color {
        public static int overlay_effect_opacity_color = 0x7f050277;
        public static int apple_signin_light_color = 0x7f05001e;
        public static int apple_signin_dark_color = 0x7f05001d;
    }
    public static final class bool {
        public static int should_log = 0x7f040008;
    }
    public static final class anim {
        public static int activity_back_enter_lateral_animation = 0x7f01000c;
        public static int activity_back_exit_lateral_animation = 0x7f01000d;
        public static int activity_forward_enter_lateral_animation = 0x7f01000e;
        public static int activity_forward_exit_lateral_animation = 0x7f01000f;
        public static int pop_in = 0x7f01002c;
        public static int pop_out = 0x7f01002d;
        public static int slate_menu_in = 0x7f010030;
        public static int stay_animation = 0x7f010031;
        public static int fade_out = 0x7f010025;
        public static int fade_in = 0x7f010023;
        public static int fade_in_faster = 0x7f010024;
        public static int categories_dropdown_animation_in = 0x7f01001d;
        public static int categories_dropdown_animation_out = 0x7f01001e;
        public static int swipe_in_right_to_left = 0x7f01003a;
        public static int swipe_out_right_to_left = 0x7f010042;
        public static int swipe_in_left_to_right = 0x7f010039;
        public static int swipe_out_left_to_right = 0x7f010041;
        public static int swipe_in_bottom_to_top = 0x7f010038;
        public static int swipe_out_top_to_bottom = 0x7f010043;
        public static int swipe_in_top_to_bottom_minimal_searchbar = 0x7f01003c;
        public static int swipe_out_bottom_to_top_minimal_searchbar = 0x7f01003f;
    }
    public static final class dimen {
        public static int common_padding = 0x7f060080;
        public static int common_gutter = 0x7f060081;
        public static int common_half_gutter = 0x7f060082;
        public static int material_edittext_text_size = 0x7f060083;
        public static int ad_view_bottom_margin = 0x7f060084;
        public static int ad_view_side_margin = 0x7f060085;
        public static int customer_radiobox_padding = 0x7f060086;
        public static int gb_spinner_dropdown_item_padding = 0x7f060087;
    }
    public static final class id {
        public static int view_tag_image_name_id = 0x7f080970;
        public static int cell_background = 0x7f080971;
        public static int cell_content = 0x7f080972;
        public static int cell_divider = 0x7f080973;
        public static int iv_background = 0x7f080974;
        public static int tv_value = 0x7f080975;
        public static int spinner_dropdown_image = 0x7f080976;
        public static int spinner_dropdown_text = 0x7f080977;
        public static int spinner_item_textview = 0x7f080978;
    }
    public static final class layout {
        public static int common_cell3 = 0x7f0b0080;
        public static int common_bullet_view = 0x7f0b0081;
        public static int form_custom_dropdown = 0x7f0b0082;
        public static int gb_spinner_dropdown_item = 0x7f0b0083;
    }
    public static final class style {
        public static int DropdownStyle = 0x7f110080;
    }
}
