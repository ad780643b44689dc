package com.briladex.play.jsbridge;

public final class R {

    private R() {
    }

    public static final class attr {
        public static final int font = 2130968795;
        public static final int fontProviderAuthority = 2130968797;
        public static final int fontProviderCerts = 2130968798;
        public static final int fontProviderFetchStrategy = 2130968799;
        public static final int fontProviderFetchTimeout = 2130968800;
        public static final int fontProviderPackage = 2130968801;
        public static final int fontProviderQuery = 2130968802;
        public static final int fontStyle = 2130968803;
        public static final int fontWeight = 2130968804;

        private attr() {
        }
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131034112;

        private bool() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131099927;
        public static final int notification_icon_bg_color = 2131099928;
        public static final int notification_material_background_media_default_color =
                2131099929;
        public static final int primary_text_default_material_dark = 2131099937;
        public static final int ripple_material_light = 2131099952;
        public static final int secondary_text_default_material_dark = 2131099954;
        public static final int secondary_text_default_material_light = 2131099955;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165291;
        public static final int compat_button_inset_vertical_material = 2131165292;
        public static final int compat_button_padding_horizontal_material = 2131165293;
        public static final int compat_button_padding_vertical_material = 2131165294;
        public static final int compat_control_corner_material = 2131165295;
        public static final int notification_action_icon_size = 2131165538;
        public static final int notification_action_text_size = 2131165539;
        public static final int notification_big_circle_margin = 2131165540;
        public static final int notification_content_margin_start = 2131165541;
        public static final int notification_large_icon_height = 2131165542;
        public static final int notification_large_icon_width = 2131165543;
        public static final int notification_main_column_padding_top = 2131165544;
        public static final int notification_media_narrow_margin = 2131165545;
        public static final int notification_right_icon_size = 2131165546;
        public static final int notification_right_side_padding_top = 2131165547;
        public static final int notification_small_icon_background_padding = 2131165548;
        public static final int notification_small_icon_size_as_large = 2131165549;
        public static final int notification_subtext_size = 2131165550;
        public static final int notification_top_pad = 2131165551;
        public static final int notification_top_pad_large_text = 2131165552;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131232207;
        public static final int notification_bg = 2131232208;
        public static final int notification_bg_low = 2131232209;
        public static final int notification_bg_low_normal = 2131232210;
        public static final int notification_bg_low_pressed = 2131232211;
        public static final int notification_bg_normal = 2131232212;
        public static final int notification_bg_normal_pressed = 2131232213;
        public static final int notification_icon_background = 2131232214;
        public static final int notification_template_icon_bg = 2131232215;
        public static final int notification_template_icon_low_bg = 2131232216;
        public static final int notification_tile_bg = 2131232217;
        public static final int notify_panel_notification_icon_bg = 2131232218;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action0 = 2131296278;
        public static final int action_container = 2131296287;
        public static final int action_divider = 2131296289;
        public static final int action_image = 2131296291;
        public static final int action_text = 2131296299;
        public static final int actions = 2131296302;
        public static final int async = 2131296335;
        public static final int blocking = 2131296403;
        public static final int cancel_action = 2131296461;
        public static final int chronometer = 2131296534;
        public static final int end_padder = 2131296717;
        public static final int forever = 2131296760;
        public static final int icon = 2131296889;
        public static final int icon_group = 2131296964;
        public static final int info = 2131297171;
        public static final int italic = 2131297186;
        public static final int line1 = 2131297737;
        public static final int line3 = 2131297739;
        public static final int media_actions = 2131297796;
        public static final int normal = 2131297905;
        public static final int notification_background = 2131297908;
        public static final int notification_main_column = 2131297909;
        public static final int notification_main_column_container = 2131297910;
        public static final int right_icon = 2131298161;
        public static final int right_side = 2131298162;
        public static final int status_bar_latest_event_content = 2131298348;
        public static final int tag_transition_group = 2131298405;
        public static final int text = 2131298444;
        public static final int text2 = 2131298445;
        public static final int time = 2131298464;
        public static final int title = 2131298482;

        private id() {
        }
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131361796;
        public static final int status_bar_notification_info_maxnum = 2131361803;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131428082;
        public static final int notification_action_tombstone = 2131428083;
        public static final int notification_media_action = 2131428084;
        public static final int notification_media_cancel_action = 2131428085;
        public static final int notification_template_big_media = 2131428086;
        public static final int notification_template_big_media_custom = 2131428087;
        public static final int notification_template_big_media_narrow = 2131428088;
        public static final int notification_template_big_media_narrow_custom = 2131428089;
        public static final int notification_template_custom_big = 2131428090;
        public static final int notification_template_icon_group = 2131428091;
        public static final int notification_template_lines_media = 2131428092;
        public static final int notification_template_media = 2131428093;
        public static final int notification_template_media_custom = 2131428094;
        public static final int notification_template_part_chronometer = 2131428095;
        public static final int notification_template_part_time = 2131428096;

        private layout() {
        }
    }

    public static final class string {
        public static final int app_name = 2131689519;
        public static final int status_bar_notification_info_overflow = 2131689783;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131755298;
        public static final int TextAppearance_Compat_Notification_Info = 2131755299;
        public static final int TextAppearance_Compat_Notification_Info_Media = 2131755300;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131755301;
        public static final int TextAppearance_Compat_Notification_Line2_Media = 2131755302;
        public static final int TextAppearance_Compat_Notification_Media = 2131755303;
        public static final int TextAppearance_Compat_Notification_Time = 2131755304;
        public static final int TextAppearance_Compat_Notification_Time_Media = 2131755305;
        public static final int TextAppearance_Compat_Notification_Title = 2131755306;
        public static final int TextAppearance_Compat_Notification_Title_Media = 2131755307;
        public static final int Widget_Compat_NotificationActionContainer = 2131755432;
        public static final int Widget_Compat_NotificationActionText = 2131755433;

        private style() {
        }
    }

    public static final class styleable {
        public static final int[] FontFamily =
                new int[]{2130968797, 2130968798, 2130968799, 2130968800, 2130968801,
                        2130968802};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFetchStrategy = 2;
        public static final int FontFamily_fontProviderFetchTimeout = 3;
        public static final int FontFamily_fontProviderPackage = 4;
        public static final int FontFamily_fontProviderQuery = 5;
        public static final int[] FontFamilyFont =
                new int[]{16844082, 16844083, 16844095, 2130968795, 2130968803, 2130968804};
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_font = 3;
        public static final int FontFamilyFont_fontStyle = 4;
        public static final int FontFamilyFont_fontWeight = 5;

        private styleable() {
        }
    }
}
