/*
 * Defines a flat table of named int constants read statically as Id.<name>, with no methods, no
 * mutable state and no call order to respect. Every field is a compile-time constant, so its value
 * is copied into each class that references it, and a change here reaches those classes only when
 * they are recompiled. The values lie between 2131623936 and 2131624245, wholly above every value
 * in Dimen. They are listed alphabetically by name, while the numbers follow their own order. As
 * constant expressions they can serve as switch case labels, where two equal values would stop the
 * switch from compiling.
 */
package com.fenlenix.enlib;

/**
 * Final, so it cannot be extended, and all members are static, so callers never need an instance.
 */
public final class Id {
    /**
     * At 2131624225 this entry sits near the top of the range, far from the action_bar entries
     * that follow it and start at 2131624015. Alphabetical neighbours in this class often have
     * unrelated values.
     */
    public static final int action0 = 2131624225;
    public static final int action_bar = 2131624015;
    /**
     * Holds the lowest value in the class, 2131623936. From here up to 2131623982, the 47
     * consecutive values belong to names such as home, up, always, auto, dark, none, src_in,
     * horizontal and wrap_content. Every entry prefixed tv, iv or ll lies at or above 2131624031.
     */
    public static final int action_bar_activity_content = 2131623936;
    public static final int action_bar_container = 2131624014;
    public static final int action_bar_root = 2131624010;
    public static final int action_bar_spinner = 2131623937;
    public static final int action_bar_subtitle = 2131623984;
    public static final int action_bar_title = 2131623983;
    public static final int action_context_bar = 2131624016;
    public static final int action_divider = 2131624229;
    public static final int action_menu_divider = 2131623938;
    public static final int action_menu_presenter = 2131623939;
    public static final int action_mode_bar = 2131624012;
    public static final int action_mode_bar_stub = 2131624011;
    public static final int action_mode_close_button = 2131623985;
    public static final int activity_chooser_view_content = 2131623986;
    public static final int adView = 2131624125;
    public static final int adjust_height = 2131623966;
    public static final int adjust_width = 2131623967;
    public static final int alertTitle = 2131623998;
    public static final int always = 2131623968;
    public static final int auto = 2131623976;
    public static final int bEmail = 2131624046;
    public static final int bNext = 2131624093;
    public static final int bPrev = 2131624092;
    public static final int bRate = 2131624047;
    public static final int bSignIn = 2131624033;
    public static final int bSignOut = 2131624075;
    /**
     * The bSortBy entries cluster with their neighbours between 2131624174 and 2131624181.
     * bSortByScore, bSortByTerm and bSortByDefinition take 2131624174 to 2131624176, then lvTerms
     * takes 2131624177. The pairs rlSortByRank and bSortByRank take 2131624178 and 2131624179, and
     * rlSortByPoS and bSortByPoS take 2131624180 and 2131624181. The alphabetical listing hides
     * this interleaving.
     */
    public static final int bSortByDefinition = 2131624176;
    public static final int bSortByPoS = 2131624181;
    public static final int bSortByRank = 2131624179;
    public static final int bSortByScore = 2131624174;
    public static final int bSortByTerm = 2131624175;
    public static final int bTTSNext = 2131624240;
    public static final int beginning = 2131623963;
    public static final int bottom = 2131623981;
    public static final int bplay = 2131624239;
    public static final int buttonPanel = 2131623993;
    public static final int cancel_action = 2131624226;
    public static final int checkbox = 2131624007;
    public static final int chronometer = 2131624232;
    public static final int collapseActionView = 2131623969;
    public static final int contentPanel = 2131623999;
    public static final int custom = 2131624005;
    public static final int customPanel = 2131624004;
    public static final int dark = 2131623977;
    public static final int decor_content_parent = 2131624013;
    public static final int default_activity_button = 2131623989;
    public static final int disableHome = 2131623948;
    public static final int e1 = 2131624166;
    public static final int e2 = 2131624167;
    public static final int edit_query = 2131624017;
    public static final int el_prev_next_noline = 2131624184;
    public static final int end = 2131623964;
    public static final int end_padder = 2131624237;
    public static final int expand_activities_button = 2131623987;
    public static final int expanded_menu = 2131624006;
    public static final int flEasy = 2131624171;
    public static final int flHard = 2131624169;
    public static final int flLetters = 2131624145;
    public static final int flWords = 2131624130;
    public static final int fls = 2131624163;
    public static final int fragment_container = 2131624224;
    public static final int gplgms = 2131624189;
    public static final int home = 2131623940;
    public static final int homeAsUp = 2131623949;
    public static final int horizontal = 2131623961;
    public static final int ibAppInvite = 2131624072;
    public static final int ibCancel = 2131624218;
    public static final int ibCheck = 2131624168;
    public static final int ibClose = 2131624032;
    public static final int ibEasy = 2131624172;
    public static final int ibHard = 2131624170;
    /**
     * ibLeaderboard and ibLeaderboards differ by one letter but hold 2131624202 and 2131624073.
     * Likewise, tvScore, tvScoreValue and tvScore1Val are three distinct entries, so a near-miss
     * name silently yields a different constant.
     */
    public static final int ibLeaderboard = 2131624202;
    public static final int ibLeaderboards = 2131624073;
    public static final int ibSettings = 2131624122;
    public static final int icon = 2131623991;
    public static final int icon_only = 2131623973;
    public static final int ifRoom = 2131623970;
    public static final int image = 2131623988;
    public static final int incBgNext = 2131624213;
    public static final int incScore = 2131624215;
    public static final int incScoreTimed = 2131624216;
    public static final int indicator = 2131624121;
    public static final int info = 2131624236;
    public static final int ivActionBarPremiumLogo = 2131624071;
    public static final int ivIcon = 2131624191;
    public static final int ivIconFrame = 2131624096;
    public static final int ivImage = 2131624062;
    public static final int ivInterstitialImage = 2131624031;
    public static final int ivLinkIcon = 2131624084;
    public static final int ivLock = 2131624080;
    public static final int ivMarker1 = 2131624063;
    public static final int ivPhoto = 2131624131;
    /**
     * The trScore, ivScore and tvScore entries numbered 1 and 2 occupy 2131624193 to 2131624200,
     * and each entry numbered 2 is exactly 4 above its counterpart numbered 1. For example,
     * ivScore1Icon 2131624194 + 4 = 2131624198 = ivScore2Icon, and tvScore1Val 2131624195 + 4 =
     * 2131624199 = tvScore2Val. Each is still declared separately by name.
     */
    public static final int ivScore1Grade = 2131624196;
    public static final int ivScore1Icon = 2131624194;
    public static final int ivScore2Grade = 2131624200;
    public static final int ivScore2Icon = 2131624198;
    public static final int ivScoreGrade = 2131624083;
    public static final int ivSignGuard = 2131624079;
    public static final int ivTeacher = 2131624141;
    public static final int ivTermStat = 2131624182;
    public static final int light = 2131623978;
    public static final int line1 = 2131624230;
    public static final int line3 = 2131624234;
    public static final int listMode = 2131623945;
    public static final int list_item = 2131623990;
    public static final int llContent = 2131624126;
    public static final int llCover = 2131624142;
    public static final int llCoverTimed = 2131624203;
    public static final int llEntry = 2131624086;
    public static final int llEntryIndicators = 2131624210;
    public static final int llInfoBar = 2131624037;
    public static final int llPhotos = 2131624156;
    public static final int llRow1 = 2131624154;
    public static final int llRow2 = 2131624155;
    public static final int llScore = 2131624201;
    public static final int llStatsLine1 = 2131624107;
    public static final int llStatsLine3 = 2131624097;
    public static final int llStatsLine3b = 2131624101;
    public static final int llStatsLine4 = 2131624112;
    public static final int llStatsLine4a = 2131624111;
    public static final int llStatsLine5 = 2131624116;
    public static final int llStatsLine6 = 2131624105;
    public static final int llTopBar = 2131624173;
    public static final int llUnderlines = 2131624051;
    public static final int llUpgradeButton = 2131624035;
    public static final int lvEntries = 2131624147;
    public static final int lvLeaderboard = 2131624106;
    public static final int lvTerms = 2131624177;
    public static final int media_actions = 2131624228;
    /**
     * The five mi entries hold the five highest values in the class, 2131624241 to 2131624245, in
     * the order miAbout, miSettings, miHelp, miLeaderboards, miSignOut rather than in their listed
     * order.
     */
    public static final int miAbout = 2131624241;
    public static final int miHelp = 2131624243;
    public static final int miLeaderboards = 2131624244;
    public static final int miSettings = 2131624242;
    public static final int miSignOut = 2131624245;
    public static final int middle = 2131623965;
    public static final int multiply = 2131623956;
    public static final int never = 2131623971;
    public static final int none = 2131623950;
    public static final int normal = 2131623946;
    public static final int pager = 2131624120;
    public static final int parentPanel = 2131623995;
    public static final int plus_one_button = 2131624074;
    public static final int progress_circular = 2131623941;
    public static final int progress_horizontal = 2131623942;
    public static final int radio = 2131624009;
    public static final int rlAdCover = 2131624124;
    public static final int rlBanner = 2131624123;
    public static final int rlContent = 2131624140;
    /**
     * rlDialogue and rlDialogueLand differ only by a suffix, yet they hold 2131624144 and
     * 2131624133, eleven apart, with other entries in between.
     */
    public static final int rlDialogue = 2131624144;
    public static final int rlDialogueLand = 2131624133;
    public static final int rlNavPhoto = 2131624090;
    public static final int rlSortByPoS = 2131624180;
    public static final int rlSortByRank = 2131624178;
    public static final int rlStatsCover = 2131624095;
    public static final int rlUiStatsCover = 2131624094;
    /**
     * sTTSEnable, sbTTSVolume and sbFXVolume take the even values 2131624066, 2131624068 and
     * 2131624070. tr1, tr2 and tr3 hold the odd values between them, 2131624065, 2131624067 and
     * 2131624069.
     */
    public static final int sTTSEnable = 2131624066;
    public static final int sbFXVolume = 2131624070;
    public static final int sbTTSVolume = 2131624068;
    public static final int screen = 2131623957;
    public static final int scrollIndicatorDown = 2131624003;
    public static final int scrollIndicatorUp = 2131624000;
    public static final int scrollView = 2131624001;
    public static final int search_badge = 2131624019;
    public static final int search_bar = 2131624018;
    public static final int search_button = 2131624020;
    public static final int search_close_btn = 2131624025;
    public static final int search_edit_frame = 2131624021;
    public static final int search_go_btn = 2131624027;
    public static final int search_mag_icon = 2131624022;
    public static final int search_plate = 2131624023;
    public static final int search_src_text = 2131624024;
    public static final int search_voice_btn = 2131624028;
    public static final int select_dialog_listview = 2131624029;
    public static final int sep2 = 2131624128;
    public static final int settings_fragment = 2131624238;
    public static final int shortcut = 2131624008;
    public static final int showCustom = 2131623951;
    public static final int showHome = 2131623952;
    public static final int showTitle = 2131623953;
    public static final int spacer = 2131623994;
    public static final int split_action_bar = 2131623943;
    public static final int src_atop = 2131623958;
    public static final int src_in = 2131623959;
    public static final int src_over = 2131623960;
    public static final int standard = 2131623974;
    /**
     * The stat entries run from statTotalPercent at 2131624098 to statVer at 2131624119. In that
     * span they are mixed with tvRankTrain, tvRankTest, lvLeaderboard and several llStatsLine
     * entries, so they do not form a separate contiguous block.
     */
    public static final int statAdj = 2131624113;
    public static final int statAdv = 2131624115;
    public static final int statGameChart = 2131624102;
    public static final int statMatch = 2131624108;
    public static final int statNou = 2131624117;
    public static final int statOth = 2131624118;
    public static final int statRankBarTest = 2131624104;
    public static final int statRankBarTrain = 2131624100;
    public static final int statSpell = 2131624109;
    public static final int statSpellListen = 2131624110;
    public static final int statTotal = 2131624114;
    public static final int statTotalPercent = 2131624098;
    public static final int statVer = 2131624119;
    public static final int status_bar_latest_event_content = 2131624227;
    public static final int stub = 2131624211;
    public static final int subTree = 2131624212;
    public static final int submit_area = 2131624026;
    public static final int svFrame = 2131624209;
    public static final int svPagerH = 2131624188;
    public static final int svPagerV = 2131624190;
    public static final int tabMode = 2131623947;
    public static final int text = 2131624235;
    public static final int text2 = 2131624233;
    public static final int textSpacerNoButtons = 2131624002;
    public static final int time = 2131624231;
    public static final int title = 2131623992;
    public static final int title_template = 2131623997;
    public static final int tlContent = 2131624132;
    public static final int tlContentTh = 2131624134;
    public static final int tlScore = 2131624192;
    /**
     * By value the tltv entries run Best, Time, Penalty, Total, NewRecord, covering 2131624204 to
     * 2131624208, which differs from their alphabetical listing.
     */
    public static final int tltvBest = 2131624204;
    public static final int tltvNewRecord = 2131624208;
    public static final int tltvPenalty = 2131624206;
    public static final int tltvTime = 2131624205;
    public static final int tltvTotal = 2131624207;
    public static final int top = 2131623982;
    public static final int topPanel = 2131623996;
    public static final int tr1 = 2131624065;
    public static final int tr2 = 2131624067;
    public static final int tr3 = 2131624069;
    public static final int trScore1 = 2131624193;
    public static final int trScore2 = 2131624197;
    public static final int triangle = 2131623979;
    /**
     * Several En and Th pairs sit next to each other in value: ts2En and ts2Th at 2131624055 and
     * 2131624056, and tvText and tvTextTh at 2131624137 and 2131624138. tlContent and tlContentTh
     * are two apart, at 2131624132 and 2131624134.
     */
    public static final int ts2En = 2131624055;
    public static final int ts2Th = 2131624056;
    public static final int tsPhrase = 2131624136;
    public static final int tsPlayTranslate = 2131624052;
    public static final int tsPrompt = 2131624158;
    public static final int tvAlright = 2131624061;
    public static final int tvAlrightRound = 2131624060;
    public static final int tvBody = 2131624139;
    public static final int tvBuilt = 2131624129;
    public static final int tvCaption = 2131624085;
    public static final int tvComplete = 2131624159;
    public static final int tvDef = 2131624164;
    public static final int tvDefinition = 2131624183;
    public static final int tvDesc = 2131624078;
    /**
     * tvEntCur and tvEntTot are adjacent at 2131624221 and 2131624222, between tvHit at 2131624220
     * and tvTimer at 2131624223.
     */
    public static final int tvEntCur = 2131624221;
    public static final int tvEntTot = 2131624222;
    public static final int tvExp = 2131624186;
    public static final int tvFrqRank = 2131624040;
    public static final int tvHelp = 2131624064;
    public static final int tvHit = 2131624220;
    public static final int tvInput = 2131624058;
    public static final int tvInputMsg = 2131624057;
    public static final int tvInstruction = 2131624214;
    public static final int tvLineEntry = 2131624146;
    public static final int tvLongmanRankS = 2131624042;
    public static final int tvLongmanRankW = 2131624044;
    public static final int tvMark = 2131624135;
    public static final int tvMis = 2131624219;
    public static final int tvMsg1 = 2131624048;
    public static final int tvMsgPhoto = 2131624059;
    /**
     * tvOpt and tvTerm take 2131624148 and 2131624149, then tvOpt1 to tvOpt4 run consecutively
     * from 2131624150 to 2131624153. So tvOpt1 + 3 equals tvOpt4 with these values, though each
     * constant is declared on its own.
     */
    public static final int tvOpt = 2131624148;
    public static final int tvOpt1 = 2131624150;
    public static final int tvOpt2 = 2131624151;
    public static final int tvOpt3 = 2131624152;
    public static final int tvOpt4 = 2131624153;
    public static final int tvOr = 2131624034;
    public static final int tvPlay1 = 2131624049;
    public static final int tvPlay2 = 2131624050;
    public static final int tvPlayerName = 2131624087;
    public static final int tvPoS = 2131624162;
    public static final int tvPrompt = 2131624127;
    public static final int tvRank = 2131624038;
    public static final int tvRankTest = 2131624103;
    public static final int tvRankTrain = 2131624099;
    public static final int tvRankValue = 2131624082;
    public static final int tvScore = 2131624088;
    public static final int tvScore1Val = 2131624195;
    public static final int tvScore2Val = 2131624199;
    public static final int tvScoreValue = 2131624081;
    public static final int tvSource = 2131624160;
    public static final int tvSpell = 2131624161;
    public static final int tvSpokenCaption = 2131624041;
    public static final int tvTerm = 2131624149;
    public static final int tvText = 2131624137;
    public static final int tvTextTh = 2131624138;
    public static final int tvTimer = 2131624223;
    public static final int tvTitle = 2131624077;
    public static final int tvTextView = 2131624045;
    public static final int tvUpgrade = 2131624036;
    public static final int tvVriPoS = 2131624039;
    public static final int tvWrittenCaption = 2131624043;
    public static final int underline = 2131623980;
    public static final int up = 2131623944;
    public static final int useLogo = 2131623954;
    public static final int vBackground = 2131624076;
    public static final int vPlay = 2131624089;
    public static final int vPlayM = 2131624053;
    public static final int vTranslate = 2131624054;
    public static final int vUnderCover = 2131624217;
    /**
     * vertical is listed among the v names but belongs to the low band at 2131623962, while
     * vcentral just above it is 2131624187.
     */
    public static final int vcentral = 2131624187;
    public static final int vertical = 2131623962;
    public static final int vsCards = 2131624165;
    public static final int vsEntry = 2131624185;
    public static final int vsPhotoLayout = 2131624157;
    public static final int vsep = 2131624091;
    public static final int wide = 2131623975;
    public static final int withText = 2131623972;
    public static final int wrap_content = 2131623955;
    /**
     * wvContent and wvGrammar sit together at the end of the listing but hold 2131624030 and
     * 2131624143, far apart in value.
     */
    public static final int wvContent = 2131624030;
    public static final int wvGrammar = 2131624143;
}
