package com.google.firebase.firebase_common;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int font = 2130903165;
        public static final int fontProviderAuthority = 2130903167;
        public static final int fontProviderCerts = 2130903168;
        public static final int fontProviderFetchStrategy = 2130903169;
        public static final int fontProviderFetchTimeout = 2130903170;
        public static final int fontProviderPackage = 2130903171;
        public static final int fontProviderQuery = 2130903172;
        public static final int fontStyle = 2130903173;
        public static final int fontWeight = 2130903175;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2130968576;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034206;
        public static final int notification_icon_bg_color = 2131034207;
        public static final int notification_material_background_media_default_color = 2131034208;
        public static final int primary_text_default_material_dark = 2131034213;
        public static final int ripple_material_light = 2131034218;
        public static final int secondary_text_default_material_dark = 2131034219;
        public static final int secondary_text_default_material_light = 2131034220;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099732;
        public static final int compat_button_inset_vertical_material = 2131099733;
        public static final int compat_button_padding_horizontal_material = 2131099734;
        public static final int compat_button_padding_vertical_material = 2131099735;
        public static final int compat_control_corner_material = 2131099736;
        public static final int notification_action_icon_size = 2131099748;
        public static final int notification_action_text_size = 2131099749;
        public static final int notification_big_circle_margin = 2131099750;
        public static final int notification_content_margin_start = 2131099751;
        public static final int notification_large_icon_height = 2131099752;
        public static final int notification_large_icon_width = 2131099753;
        public static final int notification_main_column_padding_top = 2131099754;
        public static final int notification_media_narrow_margin = 2131099755;
        public static final int notification_right_icon_size = 2131099756;
        public static final int notification_right_side_padding_top = 2131099757;
        public static final int notification_small_icon_background_padding = 2131099758;
        public static final int notification_small_icon_size_as_large = 2131099759;
        public static final int notification_subtext_size = 2131099760;
        public static final int notification_top_pad = 2131099761;
        public static final int notification_top_pad_large_text = 2131099762;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165320;
        public static final int notification_bg = 2131165321;
        public static final int notification_bg_low = 2131165322;
        public static final int notification_bg_low_normal = 2131165323;
        public static final int notification_bg_low_pressed = 2131165324;
        public static final int notification_bg_normal = 2131165325;
        public static final int notification_bg_normal_pressed = 2131165326;
        public static final int notification_icon_background = 2131165327;
        public static final int notification_template_icon_bg = 2131165328;
        public static final int notification_template_icon_low_bg = 2131165329;
        public static final int notification_tile_bg = 2131165330;
        public static final int notify_panel_notification_icon_bg = 2131165331;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131230759;
        public static final int action_container = 2131230767;
        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int async = 2131230793;
        public static final int blocking = 2131230797;
        public static final int cancel_action = 2131230801;
        public static final int chronometer = 2131230807;
        public static final int end_padder = 2131230824;
        public static final int forever = 2131230830;
        public static final int icon = 2131230838;
        public static final int icon_group = 2131230839;
        public static final int info = 2131230847;
        public static final int italic = 2131230850;
        public static final int line1 = 2131230853;
        public static final int line3 = 2131230854;
        public static final int media_actions = 2131230860;
        public static final int normal = 2131230867;
        public static final int notification_background = 2131230868;
        public static final int notification_main_column = 2131230869;
        public static final int notification_main_column_container = 2131230870;
        public static final int right_icon = 2131230879;
        public static final int right_side = 2131230880;
        public static final int status_bar_latest_event_content = 2131230910;
        public static final int text = 2131230922;
        public static final int text2 = 2131230923;
        public static final int time = 2131230926;
        public static final int title = 2131230927;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131296258;
        public static final int google_play_services_version = 2131296260;
        public static final int status_bar_notification_info_maxnum = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131361827;
        public static final int notification_action_tombstone = 2131361828;
        public static final int notification_media_action = 2131361829;
        public static final int notification_media_cancel_action = 2131361830;
        public static final int notification_template_big_media = 2131361831;
        public static final int notification_template_big_media_custom = 2131361832;
        public static final int notification_template_big_media_narrow = 2131361833;
        public static final int notification_template_big_media_narrow_custom = 2131361834;
        public static final int notification_template_custom_big = 2131361835;
        public static final int notification_template_icon_group = 2131361836;
        public static final int notification_template_lines_media = 2131361837;
        public static final int notification_template_media = 2131361838;
        public static final int notification_template_media_custom = 2131361839;
        public static final int notification_template_part_chronometer = 2131361840;
        public static final int notification_template_part_time = 2131361841;

        private layout() {
        }
    }

    public static final class string {
        public static final int common_google_play_services_unknown_issue = 2131558472;
        public static final int status_bar_notification_info_overflow = 2131558506;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131624173;
        public static final int TextAppearance_Compat_Notification_Info = 2131624174;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131624175;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131624176;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624177;
        public static final int TextAppearance_Compat_Notification_Media = 2131624178;
        public static final int TextAppearance_Compat_Notification_Time = 2131624179;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131624180;
        public static final int TextAppearance_Compat_Notification_Title = 2131624181;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131624182;
        public static final int Widget_Compat_NotificationActionContainer = 2131624286;
        public static final int Widget_Compat_NotificationActionText = 2131624287;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily = new int[]{R.attr.fontProviderAuthority, R.attr.fontProviderCerts, R.attr.fontProviderFetchStrategy, R.attr.fontProviderFetchTimeout, R.attr.fontProviderPackage, R.attr.fontProviderQuery};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, R.attr.font, R.attr.fontStyle, 2130903174, R.attr.fontWeight, 2130903363};

        private styleable() {
        }
    }
}
