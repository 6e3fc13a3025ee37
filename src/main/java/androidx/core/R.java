package androidx.core;

public final class R {
   private R() {
   }

   public static final class attr {
      public static final int alpha;
      public static final int font;
      public static final int fontProviderAuthority;
      public static final int fontProviderCerts;
      public static final int fontProviderFetchStrategy;
      public static final int fontProviderFetchTimeout;
      public static final int fontProviderPackage;
      public static final int fontProviderQuery;
      public static final int fontStyle;
      public static final int fontVariationSettings;
      public static final int fontWeight;
      public static final int ttcIndex;

      static {
         alpha = 2130771971;
         font = 2130771976;
         fontProviderAuthority = 2130771977;
         fontProviderCerts = 2130771978;
         fontProviderFetchStrategy = 2130771979;
         fontProviderFetchTimeout = 2130771980;
         fontProviderPackage = 2130771981;
         fontProviderQuery = 2130771982;
         fontStyle = 2130771983;
         fontVariationSettings = 2130771984;
         fontWeight = 2130771985;
         ttcIndex = 2130771997;
      }

      private attr() {
      }
   }

   public static final class color {
      public static final int notification_action_color_filter;
      public static final int notification_icon_bg_color = 2130837526;
      public static final int ripple_material_light = 2130837529;
      public static final int secondary_text_default_material_light = 2130837531;

      static {
         notification_action_color_filter = 2130837525;
      }

      private color() {
      }
   }

   public static final class dimen {
      public static final int compat_button_inset_horizontal_material = 2130903040;
      public static final int compat_button_inset_vertical_material = 2130903041;
      public static final int compat_button_padding_horizontal_material = 2130903042;
      public static final int compat_button_padding_vertical_material = 2130903043;
      public static final int compat_control_corner_material = 2130903044;
      public static final int compat_notification_large_icon_max_height = 2130903045;
      public static final int compat_notification_large_icon_max_width = 2130903046;
      public static final int notification_action_icon_size = 2130903047;
      public static final int notification_action_text_size = 2130903048;
      public static final int notification_big_circle_margin = 2130903049;
      public static final int notification_content_margin_start = 2130903050;
      public static final int notification_large_icon_height = 2130903051;
      public static final int notification_large_icon_width = 2130903052;
      public static final int notification_main_column_padding_top = 2130903053;
      public static final int notification_media_narrow_margin = 2130903054;
      public static final int notification_right_icon_size = 2130903055;
      public static final int notification_right_side_padding_top = 2130903056;
      public static final int notification_small_icon_background_padding = 2130903057;
      public static final int notification_small_icon_size_as_large = 2130903058;
      public static final int notification_subtext_size = 2130903059;
      public static final int notification_top_pad = 2130903060;
      public static final int notification_top_pad_large_text = 2130903061;

      private dimen() {
      }
   }

   public static final class drawable {
      public static final int notification_action_background = 2130968620;
      public static final int notification_bg;
      public static final int notification_bg_low = 2130968622;
      public static final int notification_bg_low_normal = 2130968623;
      public static final int notification_bg_low_pressed = 2130968624;
      public static final int notification_bg_normal = 2130968625;
      public static final int notification_bg_normal_pressed = 2130968626;
      public static final int notification_icon_background;
      public static final int notification_template_icon_bg;
      public static final int notification_template_icon_low_bg;
      public static final int notification_tile_bg = 2130968630;
      public static final int notify_panel_notification_icon_bg = 2130968631;

      static {
         notification_bg = 2130968621;
         notification_icon_background = 2130968627;
         notification_template_icon_bg = 2130968628;
         notification_template_icon_low_bg = 2130968629;
      }

      private drawable() {
      }
   }

   public static final class id {
      public static final int action_container;
      public static final int action_divider;
      public static final int action_image;
      public static final int action_text;
      public static final int actions;
      public static final int async = 2131034123;
      public static final int blocking = 2131034125;
      public static final int chronometer;
      public static final int forever = 2131034144;
      public static final int icon;
      public static final int icon_group = 2131034146;
      public static final int info;
      public static final int italic = 2131034149;
      public static final int line1;
      public static final int line3;
      public static final int normal = 2131034156;
      public static final int notification_background;
      public static final int notification_main_column;
      public static final int notification_main_column_container;
      public static final int right_icon;
      public static final int right_side;
      public static final int tag_transition_group;
      public static final int tag_unhandled_key_event_manager;
      public static final int tag_unhandled_key_listeners;
      public static final int text;
      public static final int text2;
      public static final int time;
      public static final int title;

      static {
         action_container = 2131034113;
         action_divider = 2131034114;
         action_image = 2131034115;
         action_text = 2131034116;
         actions = 2131034117;
         chronometer = 2131034133;
         icon = 2131034145;
         info = 2131034148;
         line1 = 2131034152;
         line3 = 2131034153;
         notification_background = 2131034158;
         notification_main_column = 2131034159;
         notification_main_column_container = 2131034160;
         right_icon = 2131034170;
         right_side = 2131034171;
         tag_transition_group = 2131034177;
         tag_unhandled_key_event_manager = 2131034178;
         tag_unhandled_key_listeners = 2131034179;
         text = 2131034180;
         text2 = 2131034181;
         time = 2131034184;
         title = 2131034186;
      }

      private id() {
      }
   }

   public static final class integer {
      public static final int status_bar_notification_info_maxnum = 2131099650;

      private integer() {
      }
   }

   public static final class layout {
      public static final int notification_action = 2131165185;
      public static final int notification_action_tombstone = 2131165186;
      public static final int notification_template_custom_big = 2131165193;
      public static final int notification_template_icon_group = 2131165194;
      public static final int notification_template_part_chronometer = 2131165198;
      public static final int notification_template_part_time = 2131165199;

      private layout() {
      }
   }

   public static final class string {
      public static final int status_bar_notification_info_overflow = 2131296318;

      private string() {
      }
   }

   public static final class style {
      public static final int TextAppearance_Compat_Notification = 2131361798;
      public static final int TextAppearance_Compat_Notification_Info = 2131361799;
      public static final int TextAppearance_Compat_Notification_Line2 = 2131361801;
      public static final int TextAppearance_Compat_Notification_Time = 2131361804;
      public static final int TextAppearance_Compat_Notification_Title = 2131361806;
      public static final int Widget_Compat_NotificationActionContainer = 2131361812;
      public static final int Widget_Compat_NotificationActionText = 2131361813;

      private style() {
      }
   }

   public static final class styleable {
      public static final int ColorStateListItem_alpha;
      public static final int ColorStateListItem_android_alpha;
      public static final int ColorStateListItem_android_color = 0;
      public static final int FontFamilyFont_android_font;
      public static final int FontFamilyFont_android_fontStyle;
      public static final int FontFamilyFont_android_fontVariationSettings;
      public static final int FontFamilyFont_android_fontWeight;
      public static final int FontFamilyFont_android_ttcIndex;
      public static final int FontFamilyFont_font;
      public static final int FontFamilyFont_fontStyle;
      public static final int FontFamilyFont_fontVariationSettings;
      public static final int FontFamilyFont_fontWeight;
      public static final int FontFamilyFont_ttcIndex;
      public static final int FontFamily_fontProviderAuthority;
      public static final int FontFamily_fontProviderCerts;
      public static final int FontFamily_fontProviderFetchStrategy;
      public static final int FontFamily_fontProviderFetchTimeout;
      public static final int FontFamily_fontProviderPackage;
      public static final int FontFamily_fontProviderQuery;
      public static final int GradientColorItem_android_color;
      public static final int GradientColorItem_android_offset;
      public static final int GradientColor_android_centerColor;
      public static final int GradientColor_android_centerX;
      public static final int GradientColor_android_centerY;
      public static final int GradientColor_android_endColor;
      public static final int GradientColor_android_endX;
      public static final int GradientColor_android_endY;
      public static final int GradientColor_android_gradientRadius;
      public static final int GradientColor_android_startColor;
      public static final int GradientColor_android_startX;
      public static final int GradientColor_android_startY;
      public static final int GradientColor_android_tileMode;
      public static final int GradientColor_android_type;
      public static final int[] ColorStateListItem = new int[]{16843173, 16843551, 2130771971};
      public static final int[] FontFamily = new int[]{2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982};
      public static final int[] FontFamilyFont;
      public static final int[] GradientColor;
      public static final int[] GradientColorItem;

      static {
         ColorStateListItem_android_alpha = 1;
         ColorStateListItem_alpha = 2;
         GradientColor = new int[]{16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
         GradientColorItem = new int[]{16843173, 16844052};
         FontFamilyFont_android_font = 0;
         FontFamilyFont_font = 5;
         FontFamilyFont_android_fontStyle = 2;
         FontFamilyFont_android_ttcIndex = 3;
         FontFamilyFont_android_fontVariationSettings = 4;
         FontFamilyFont_android_fontWeight = 1;
         FontFamilyFont_fontStyle = 6;
         FontFamilyFont_ttcIndex = 9;
         FontFamilyFont_fontVariationSettings = 7;
         FontFamilyFont_fontWeight = 8;
         FontFamilyFont = new int[]{16844082, 16844083, 16844095, 16844143, 16844144, 2130771976, 2130771983, 2130771984, 2130771985, 2130771997};
         GradientColor_android_startColor = 0;
         GradientColor_android_endColor = 1;
         GradientColor_android_type = 2;
         GradientColor_android_centerX = 3;
         GradientColor_android_centerY = 4;
         GradientColor_android_gradientRadius = 5;
         GradientColor_android_tileMode = 6;
         GradientColor_android_centerColor = 7;
         GradientColor_android_startX = 8;
         GradientColor_android_startY = 9;
         GradientColor_android_endX = 10;
         GradientColor_android_endY = 11;
         GradientColorItem_android_color = 0;
         GradientColorItem_android_offset = 1;
         FontFamily_fontProviderAuthority = 0;
         FontFamily_fontProviderCerts = 1;
         FontFamily_fontProviderFetchStrategy = 2;
         FontFamily_fontProviderFetchTimeout = 3;
         FontFamily_fontProviderPackage = 4;
         FontFamily_fontProviderQuery = 5;
      }

      private styleable() {
      }
   }
}
