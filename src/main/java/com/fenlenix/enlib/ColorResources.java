/*
 * Maps color names to fixed int identifiers, with one public static final int per name. Every
 * value here begins with 0x7f0d, ranging from 0x7f0d0000 (abc_input_method_navigation_guard) to
 * 0x7f0d0095 (vpi__light_theme). Fields are sorted by name, but values are not. Names without a
 * state suffix, such as abc_search_url_text and switch_thumb_material_dark, sit in a separate
 * block from 0x7f0d0084 upward. As constant expressions, the values are inlined into reading
 * classes at compile time and can serve as switch case labels. Any change therefore needs
 * dependent code recompiled.
 */
package com.fenlenix.enlib;

/**
 * Final and holding only static fields, so callers read values through the class name. For
 * example, ColorResources.white gives 0x7f0d007e.
 */
public final class ColorResources {
    public static final int abc_background_cache_hint_selector_material_dark = 0x7f0d0084;
    public static final int abc_background_cache_hint_selector_material_light = 0x7f0d0085;
    public static final int abc_color_highlight_material = 0x7f0d0086;
    /**
     * abc_input_method_navigation_guard holds the lowest value, 0x7f0d0000. Most other abc_ names
     * sit in the high block starting at 0x7f0d0084.
     */
    public static final int abc_input_method_navigation_guard = 0x7f0d0000;
    public static final int abc_primary_text_disable_only_material_dark = 0x7f0d0087;
    public static final int abc_primary_text_disable_only_material_light = 0x7f0d0088;
    public static final int abc_primary_text_material_dark = 0x7f0d0089;
    public static final int abc_primary_text_material_light = 0x7f0d008a;
    /**
     * abc_search_url_text is 0x7f0d008b, while its _normal, _pressed and _selected variants are
     * 0x7f0d0001 to 0x7f0d0003. The base name and its suffixed names are therefore not contiguous.
     */
    public static final int abc_search_url_text = 0x7f0d008b;
    public static final int abc_search_url_text_normal = 0x7f0d0001;
    public static final int abc_search_url_text_pressed = 0x7f0d0002;
    public static final int abc_search_url_text_selected = 0x7f0d0003;
    public static final int abc_secondary_text_material_dark = 0x7f0d008c;
    public static final int abc_secondary_text_material_light = 0x7f0d008d;
    /**
     * In pairs such as accent_material_dark and accent_material_light, the two values are
     * adjacent, 0x7f0d0004 and 0x7f0d0005. The dark name comes first, matching alphabetical order.
     */
    public static final int accent_material_dark = 0x7f0d0004;
    public static final int accent_material_light = 0x7f0d0005;
    public static final int background_floating_material_dark = 0x7f0d0006;
    public static final int background_floating_material_light = 0x7f0d0007;
    public static final int background_holo_light = 0x7f0d0008;
    public static final int background_material_dark = 0x7f0d0009;
    public static final int background_material_light = 0x7f0d000a;
    /**
     * The blue run takes consecutive values from blue at 0x7f0d000b to blue_6 at 0x7f0d0010.
     * Because blue_2old takes its own slot, blue_6 is only five above blue, so a suffix number is
     * not an offset from the base value.
     */
    public static final int blue = 0x7f0d000b;
    public static final int blue_1 = 0x7f0d000c;
    public static final int blue_2 = 0x7f0d000d;
    public static final int blue_2old = 0x7f0d000e;
    public static final int blue_4 = 0x7f0d000f;
    public static final int blue_6 = 0x7f0d0010;
    public static final int bright_foreground_disabled_material_dark = 0x7f0d0011;
    public static final int bright_foreground_disabled_material_light = 0x7f0d0012;
    public static final int bright_foreground_inverse_material_dark = 0x7f0d0013;
    public static final int bright_foreground_inverse_material_light = 0x7f0d0014;
    public static final int bright_foreground_material_dark = 0x7f0d0015;
    public static final int bright_foreground_material_light = 0x7f0d0016;
    public static final int button_material_dark = 0x7f0d0017;
    public static final int button_material_light = 0x7f0d0018;
    public static final int common_action_bar_splitter = 0x7f0d0019;
    /**
     * common_google_signin_btn_text_dark is 0x7f0d008e, apart from its _default, _disabled,
     * _focused and _pressed siblings at 0x7f0d001a to 0x7f0d001d. The light set repeats this with
     * 0x7f0d008f and 0x7f0d001e to 0x7f0d0021.
     */
    public static final int common_google_signin_btn_text_dark = 0x7f0d008e;
    public static final int common_google_signin_btn_text_dark_default = 0x7f0d001a;
    public static final int common_google_signin_btn_text_dark_disabled = 0x7f0d001b;
    public static final int common_google_signin_btn_text_dark_focused = 0x7f0d001c;
    public static final int common_google_signin_btn_text_dark_pressed = 0x7f0d001d;
    public static final int common_google_signin_btn_text_light = 0x7f0d008f;
    public static final int common_google_signin_btn_text_light_default = 0x7f0d001e;
    public static final int common_google_signin_btn_text_light_disabled = 0x7f0d001f;
    public static final int common_google_signin_btn_text_light_focused = 0x7f0d0020;
    public static final int common_google_signin_btn_text_light_pressed = 0x7f0d0021;
    /**
     * The common_plus set follows the same split. The dark and light base names are 0x7f0d0090 and
     * 0x7f0d0091, and their four-state siblings occupy 0x7f0d0022 to 0x7f0d0029.
     */
    public static final int common_plus_signin_btn_text_dark = 0x7f0d0090;
    public static final int common_plus_signin_btn_text_dark_default = 0x7f0d0022;
    public static final int common_plus_signin_btn_text_dark_disabled = 0x7f0d0023;
    public static final int common_plus_signin_btn_text_dark_focused = 0x7f0d0024;
    public static final int common_plus_signin_btn_text_dark_pressed = 0x7f0d0025;
    public static final int common_plus_signin_btn_text_light = 0x7f0d0091;
    public static final int common_plus_signin_btn_text_light_default = 0x7f0d0026;
    public static final int common_plus_signin_btn_text_light_disabled = 0x7f0d0027;
    public static final int common_plus_signin_btn_text_light_focused = 0x7f0d0028;
    public static final int common_plus_signin_btn_text_light_pressed = 0x7f0d0029;
    public static final int dark_gray = 0x7f0d002a;
    public static final int dim_foreground_disabled_material_dark = 0x7f0d002b;
    public static final int dim_foreground_disabled_material_light = 0x7f0d002c;
    public static final int dim_foreground_material_dark = 0x7f0d002d;
    public static final int dim_foreground_material_light = 0x7f0d002e;
    public static final int foreground_material_dark = 0x7f0d002f;
    public static final int foreground_material_light = 0x7f0d0030;
    /**
     * gray, gray_1, gray_2, gray_4 and gray_6 take five consecutive values, 0x7f0d0031 to
     * 0x7f0d0035. The green run follows directly at 0x7f0d0036 to 0x7f0d003a.
     */
    public static final int gray = 0x7f0d0031;
    public static final int gray_1 = 0x7f0d0032;
    public static final int gray_2 = 0x7f0d0033;
    public static final int gray_4 = 0x7f0d0034;
    public static final int gray_6 = 0x7f0d0035;
    public static final int green = 0x7f0d0036;
    public static final int green_1 = 0x7f0d0037;
    public static final int green_2 = 0x7f0d0038;
    public static final int green_4 = 0x7f0d0039;
    public static final int green_6 = 0x7f0d003a;
    public static final int help_marker_green = 0x7f0d003b;
    public static final int help_marker_purple = 0x7f0d003c;
    public static final int highlighted_text_material_dark = 0x7f0d003d;
    public static final int highlighted_text_material_light = 0x7f0d003e;
    public static final int hint_foreground_material_dark = 0x7f0d003f;
    public static final int hint_foreground_material_light = 0x7f0d0040;
    public static final int material_blue_grey_800 = 0x7f0d0041;
    public static final int material_blue_grey_900 = 0x7f0d0042;
    public static final int material_blue_grey_950 = 0x7f0d0043;
    public static final int material_deep_teal_200 = 0x7f0d0044;
    public static final int material_deep_teal_500 = 0x7f0d0045;
    public static final int material_grey_100 = 0x7f0d0046;
    public static final int material_grey_300 = 0x7f0d0047;
    public static final int material_grey_50 = 0x7f0d0048;
    public static final int material_grey_600 = 0x7f0d0049;
    public static final int material_grey_800 = 0x7f0d004a;
    public static final int material_grey_850 = 0x7f0d004b;
    public static final int material_grey_900 = 0x7f0d004c;
    /**
     * page_gray is 0x7f0d004d and is not part of the gray run. Looking up gray-named colors by
     * numeric range would miss it.
     */
    public static final int page_gray = 0x7f0d004d;
    public static final int primary_dark_material_dark = 0x7f0d004e;
    public static final int primary_dark_material_light = 0x7f0d004f;
    public static final int primary_material_dark = 0x7f0d0050;
    public static final int primary_material_light = 0x7f0d0051;
    public static final int primary_text_default_material_dark = 0x7f0d0052;
    public static final int primary_text_default_material_light = 0x7f0d0053;
    public static final int primary_text_disabled_material_dark = 0x7f0d0054;
    public static final int primary_text_disabled_material_light = 0x7f0d0055;
    /**
     * purple_1_tr and purple_4_tr take their own slots between the plain entries. As a result,
     * purple runs 0x7f0d0056 to 0x7f0d005c and purple_6 lands six above purple.
     */
    public static final int purple = 0x7f0d0056;
    public static final int purple_1 = 0x7f0d0057;
    public static final int purple_1_tr = 0x7f0d0058;
    public static final int purple_2 = 0x7f0d0059;
    public static final int purple_4 = 0x7f0d005a;
    public static final int purple_4_tr = 0x7f0d005b;
    public static final int purple_6 = 0x7f0d005c;
    public static final int red = 0x7f0d005d;
    public static final int red_1 = 0x7f0d005e;
    public static final int red_2 = 0x7f0d005f;
    public static final int red_4 = 0x7f0d0060;
    public static final int red_6 = 0x7f0d0061;
    public static final int ripple_material_dark = 0x7f0d0062;
    public static final int ripple_material_light = 0x7f0d0063;
    public static final int secondary_text_default_material_dark = 0x7f0d0064;
    public static final int secondary_text_default_material_light = 0x7f0d0065;
    public static final int secondary_text_disabled_material_dark = 0x7f0d0066;
    public static final int secondary_text_disabled_material_light = 0x7f0d0067;
    /**
     * switch_thumb has three pairs. The disabled pair is 0x7f0d0068 and 0x7f0d0069, the normal
     * pair 0x7f0d006a and 0x7f0d006b, and switch_thumb_material 0x7f0d0092 and 0x7f0d0093 in the
     * high block.
     */
    public static final int switch_thumb_disabled_material_dark = 0x7f0d0068;
    public static final int switch_thumb_disabled_material_light = 0x7f0d0069;
    public static final int switch_thumb_material_dark = 0x7f0d0092;
    public static final int switch_thumb_material_light = 0x7f0d0093;
    public static final int switch_thumb_normal_material_dark = 0x7f0d006a;
    public static final int switch_thumb_normal_material_light = 0x7f0d006b;
    /**
     * The ten transparent_ names run consecutively from 0x7f0d006c to 0x7f0d0075 in name order.
     */
    public static final int transparent_blue = 0x7f0d006c;
    public static final int transparent_blue_60 = 0x7f0d006d;
    public static final int transparent_cover_d0 = 0x7f0d006e;
    public static final int transparent_dark_gray = 0x7f0d006f;
    public static final int transparent_full_to_2 = 0x7f0d0070;
    public static final int transparent_full_to_4 = 0x7f0d0071;
    public static final int transparent_full_to_6 = 0x7f0d0072;
    public static final int transparent_gray_8 = 0x7f0d0073;
    public static final int transparent_light_cover = 0x7f0d0074;
    public static final int transparent_light_gray = 0x7f0d0075;
    /**
     * vpi__ names keep their double underscore as they stand. The holo entries are 0x7f0d0076 to
     * 0x7f0d007d, while vpi__dark_theme and vpi__light_theme take the top two values, 0x7f0d0094
     * and 0x7f0d0095.
     */
    public static final int vpi__background_holo_dark = 0x7f0d0076;
    public static final int vpi__background_holo_light = 0x7f0d0077;
    public static final int vpi__bright_foreground_disabled_holo_dark = 0x7f0d0078;
    public static final int vpi__bright_foreground_disabled_holo_light = 0x7f0d0079;
    public static final int vpi__bright_foreground_holo_dark = 0x7f0d007a;
    public static final int vpi__bright_foreground_holo_light = 0x7f0d007b;
    public static final int vpi__bright_foreground_inverse_holo_dark = 0x7f0d007c;
    public static final int vpi__bright_foreground_inverse_holo_light = 0x7f0d007d;
    public static final int vpi__dark_theme = 0x7f0d0094;
    public static final int vpi__light_theme = 0x7f0d0095;
    public static final int white = 0x7f0d007e;
    /**
     * yellow runs 0x7f0d007f to 0x7f0d0083, so yellow_6 holds the highest value below the
     * 0x7f0d0084 block.
     */
    public static final int yellow = 0x7f0d007f;
    public static final int yellow_1 = 0x7f0d0080;
    public static final int yellow_2 = 0x7f0d0081;
    public static final int yellow_4 = 0x7f0d0082;
    public static final int yellow_6 = 0x7f0d0083;
}
