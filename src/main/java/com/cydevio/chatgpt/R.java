package com.cydevio.chatgpt;

public final class R {
    private R() {
    }

    public static final class array {
        public static final int com_google_android_gms_fonts_certs = 2130903040;
        public static final int com_google_android_gms_fonts_certs_dev = 2130903041;
        public static final int com_google_android_gms_fonts_certs_prod = 2130903042;
        public static final int preloaded_fonts = 2130903043;

        private array() {
        }
    }

    public static final class color {
        public static final int black = 2131099681;
        public static final int color_ads = 2131099698;
        public static final int purple_200 = 2131100364;
        public static final int purple_500 = 2131100365;
        public static final int purple_700 = 2131100366;
        public static final int teal_200 = 2131100379;
        public static final int teal_700 = 2131100380;
        public static final int white = 2131100383;

        private color() {
        }
    }

    public static final class drawable {
        public static final int active = 2131230840;
        public static final int ads_bg_lib = 2131230843;
        public static final int ads_icon = 2131230844;
        public static final int all_prompts = 2131230845;
        public static final int anim_bg = 2131230846;
        public static final int art = 2131230847;
        public static final int baseline_arrow_back_24 = 2131230850;
        public static final int baseline_close_24 = 2131230851;
        public static final int bg = 2131230852;
        public static final int bg_buttons = 2131230853;
        public static final int bg_home = 2131230854;
        public static final int bottom_bg = 2131230855;
        public static final int brain = 2131230856;
        public static final int business = 2131230865;
        public static final int buy_prem = 2131230866;
        public static final int chat_banner = 2131230867;
        public static final int chat_recieve_bg = 2131230868;
        public static final int chat_send_bg = 2131230869;
        public static final int comedian = 2131230870;
        public static final int comedy = 2131230871;
        public static final int cook = 2131230891;
        public static final int edit_bg = 2131230897;
        public static final int educational = 2131230898;
        public static final int financial = 2131230899;
        public static final int food = 2131230900;
        public static final int food_critic = 2131230901;
        public static final int foreground = 2131230902;
        public static final int game = 2131230903;
        public static final int go_to_chat = 2131230904;
        public static final int health = 2131230907;
        public static final int history = 2131230908;
        public static final int house = 2131230909;
        public static final int household = 2131230910;
        public static final int how_to = 2131230911;
        public static final int how_to_use = 2131230912;
        public static final int ic_baseline_navigate_next_24 = 2131230914;
        public static final int ic_chat = 2131230915;
        public static final int ic_copy = 2131230918;
        public static final int ic_empty_star = 2131230919;
        public static final int ic_filled_star = 2131230920;
        public static final int ic_half_star = 2131230921;
        public static final int ic_launcher_background = 2131230923;
        public static final int ic_launcher_foreground = 2131230924;
        public static final int ic_logo = 2131230925;
        public static final int ic_share = 2131230934;
        public static final int lawyer = 2131230937;
        public static final int manage_sub = 2131230949;
        public static final int marketing = 2131230950;
        public static final int mic = 2131230961;
        public static final int money1 = 2131230962;
        public static final int money2 = 2131230963;
        public static final int money3 = 2131230964;
        public static final int money4 = 2131230965;
        public static final int money5 = 2131230966;
        public static final int money6 = 2131230967;
        public static final int money7 = 2131230968;
        public static final int money8 = 2131230969;
        public static final int money9 = 2131230970;
        public static final int more = 2131230971;
        public static final int music = 2131231009;
        public static final int music_critic = 2131231010;
        public static final int new_bg_bottom = 2131231012;
        public static final int next_ic = 2131231013;
        public static final int off = 2131231026;
        public static final int pick_cat = 2131231027;
        public static final int pick_prof = 2131231028;
        public static final int prem_activated = 2131231029;
        public static final int prem_banner = 2131231030;
        public static final int prem_cont = 2131231031;
        public static final int prem_selected = 2131231032;
        public static final int prem_unselected = 2131231033;
        public static final int premium_ic = 2131231034;
        public static final int prompt = 2131231035;
        public static final int prompt_bg = 2131231036;
        public static final int quality = 2131231037;
        public static final int rate = 2131231038;
        public static final int salesperson = 2131231039;
        public static final int selector_bottombar_item = 2131231040;
        public static final int selector_bottombar_text = 2131231041;
        public static final int send = 2131231042;
        public static final int settings = 2131231043;
        public static final int share = 2131231044;
        public static final int splash = 2131231045;
        public static final int start_unlimited = 2131231049;
        public static final int subs = 2131231050;
        public static final int tab_selected_bg = 2131231051;
        public static final int tab_unselected_bg = 2131231052;
        public static final int teacher = 2131231053;
        public static final int therapist = 2131231055;
        public static final int tour = 2131231058;
        public static final int translator = 2131231059;
        public static final int udemy1 = 2131231060;
        public static final int udemy2 = 2131231061;
        public static final int udemy3 = 2131231062;
        public static final int udemy4 = 2131231063;
        public static final int udemy5 = 2131231064;
        public static final int udemy6 = 2131231065;
        public static final int udemy7 = 2131231066;
        public static final int udemy8 = 2131231067;
        public static final int udemy9 = 2131231068;
        public static final int up = 2131231069;
        public static final int use_bg = 2131231070;
        public static final int web = 2131231071;
        public static final int web_content = 2131231072;
        public static final int yt1 = 2131231073;
        public static final int yt2 = 2131231074;
        public static final int yt3 = 2131231075;
        public static final int yt4 = 2131231076;
        public static final int yt5 = 2131231077;
        public static final int yt6 = 2131231078;

        private drawable() {
        }
    }

    public static final class font {
        public static final int dancing_script = 2131296256;
        public static final int dancing_script_bold = 2131296257;
        public static final int roboto_medium = 2131296258;
        public static final int rubik = 2131296259;
        public static final int rubik_bold = 2131296260;
        public static final int rubik_medium = 2131296261;

        private font() {
        }
    }

    public static final class id {
        public static final int active = 2131361861;
        public static final int ad_advertiser = 2131361863;
        public static final int ad_app_icon = 2131361864;
        public static final int ad_body = 2131361865;
        public static final int ad_call_to_action = 2131361866;
        public static final int ad_headline = 2131361867;
        public static final int ad_media = 2131361868;
        public static final int ad_price = 2131361869;
        public static final int ad_stars = 2131361870;
        public static final int ad_store = 2131361871;
        public static final int ad_unit_content = 2131361872;
        public static final int all_prompts = 2131361880;
        public static final int all_recycler = 2131361881;
        public static final int animation_view = 2131361885;
        public static final int answer = 2131361886;
        public static final int art = 2131361890;
        public static final int back = 2131361898;
        public static final int back2 = 2131361899;
        public static final int ban = 2131361900;
        public static final int bg = 2131361906;
        public static final int bn = 2131361908;
        public static final int business = 2131361919;
        public static final int cancel = 2131361923;
        public static final int categories_recycler = 2131361926;
        public static final int category = 2131361927;
        public static final int chat = 2131361936;
        public static final int cl = 2131361941;
        public static final int comedian = 2131361948;
        public static final int comedy = 2131361949;
        public static final int cont = 2131361953;
        public static final int controls = 2131361959;
        public static final int cook = 2131361960;
        public static final int copy = 2131361962;
        public static final int cross = 2131361966;
        public static final int cv = 2131361971;
        public static final int desc = 2131361980;
        public static final int dialog_rating_button_feedback_submit = 2131361987;
        public static final int dialog_rating_button_negative = 2131361988;
        public static final int dialog_rating_buttons = 2131361989;
        public static final int dialog_rating_feedback = 2131361990;
        public static final int dialog_rating_feedback_buttons = 2131361991;
        public static final int dialog_rating_feedback_title = 2131361992;
        public static final int dialog_rating_icon = 2131361993;
        public static final int dialog_rating_rating_bar = 2131361994;
        public static final int dialog_rating_title = 2131361995;
        public static final int educational = 2131362017;
        public static final int exit = 2131362024;
        public static final int financial = 2131362033;
        public static final int fl = 2131362040;
        public static final int fl_adplaceholder = 2131362041;
        public static final int fl_adplaceholder11 = 2131362042;
        public static final int fl_adplaceholder2 = 2131362043;
        public static final int food = 2131362046;
        public static final int game = 2131362051;
        public static final int go = 2131362054;
        public static final int health = 2131362063;
        public static final int history = 2131362065;
        public static final int household = 2131362070;
        public static final int howto = 2131362071;
        public static final int idEdtQuery = 2131362075;
        public static final int idTILQuery = 2131362076;
        public static final int idTVQuestion = 2131362077;
        public static final int idTVResponse = 2131362078;
        public static final int imv = 2131362084;
        public static final int launch = 2131362095;
        public static final int lawyer = 2131362096;
        public static final int linear = 2131362104;
        public static final int ll = 2131362107;
        public static final int ll1 = 2131362108;
        public static final int ll2 = 2131362109;
        public static final int ll3 = 2131362110;
        public static final int llClick = 2131362111;
        public static final int mainTitle = 2131362114;
        public static final int marketing = 2131362115;
        public static final int mic = 2131362142;
        public static final int money_recycler = 2131362145;
        public static final int more = 2131362152;
        public static final int music = 2131362178;
        public static final int navigation = 2131362179;
        public static final int off = 2131362198;
        public static final int plan1 = 2131362216;
        public static final int plan2 = 2131362217;
        public static final int plan3 = 2131362218;
        public static final int plan3Text = 2131362219;
        public static final int popTitle = 2131362220;
        public static final int prem = 2131362223;
        public static final int premText = 2131362224;
        public static final int prem_activated = 2131362225;
        public static final int prem_banner = 2131362226;
        public static final int prem_ic = 2131362227;
        public static final int privacy = 2131362229;
        public static final int profession = 2131362230;
        public static final int propmt = 2131362233;
        public static final int question = 2131362234;
        public static final int rate = 2131362236;
        public static final int rating = 2131362237;
        public static final int readMore = 2131362239;
        public static final int res = 2131362241;
        public static final int rl = 2131362249;
        public static final int salesperson = 2131362252;
        public static final int send = 2131362290;
        public static final int settings = 2131362291;
        public static final int share = 2131362292;
        public static final int start_text = 2131362325;
        public static final int subs = 2131362332;
        public static final int sv = 2131362334;
        public static final int teacher = 2131362349;
        public static final int textView8 = 2131362357;
        public static final int therapist = 2131362367;
        public static final int title = 2131362369;
        public static final int titlePrem = 2131362371;
        public static final int tourGuide = 2131362377;
        public static final int translator = 2131362385;
        public static final int udemy_recycler = 2131362387;
        public static final int upper_block = 2131362392;
        public static final int use = 2131362393;
        public static final int viewExperts = 2131362396;
        public static final int viewMoney = 2131362397;
        public static final int viewYoutube = 2131362398;
        public static final int viewpager = 2131362405;
        public static final int web = 2131362408;
        public static final int website = 2131362409;
        public static final int webview = 2131362410;
        public static final int youtube_recycler = 2131362421;

        private id() {
        }
    }

    public static final class layout {
        public static final int activity_ai = 2131558428;
        public static final int activity_dashboard = 2131558429;
        public static final int activity_main = 2131558430;
        public static final int activity_premium = 2131558431;
        public static final int activity_show = 2131558432;
        public static final int activity_splash = 2131558433;
        public static final int activity_web = 2131558434;
        public static final int dialog_exit = 2131558453;
        public static final int dialog_prompt = 2131558454;
        public static final int dialog_rate = 2131558455;
        public static final int fragment_chat = 2131558456;
        public static final int fragment_home = 2131558457;
        public static final int fragment_how_to = 2131558458;
        public static final int fragment_prompt_one = 2131558459;
        public static final int fragment_prompt_two = 2131558460;
        public static final int fragment_settings = 2131558461;
        public static final int layout_chat = 2131558462;
        public static final int layout_image_view = 2131558463;
        public static final int layout_image_view_vertical = 2131558464;
        public static final int layout_prompt = 2131558465;
        public static final int layout_udemy = 2131558466;
        public static final int layout_udemy_vertical = 2131558467;
        public static final int native_admob_ad = 2131558519;
        public static final int native_admob_ad_small = 2131558520;

        private layout() {
        }
    }

    public static final class menu {
        public static final int bottom_nav = 2131689472;

        private menu() {
        }
    }

    public static final class mipmap {
        public static final int ic_launcher = 2131755008;
        public static final int ic_launcher_round = 2131755009;

        private mipmap() {
        }
    }

    public static final class raw {
        public static final int animation = 2131886080;

        private raw() {
        }
    }

    public static final class string {
        public static final int all_native = 2131951643;
        public static final int ans = 2131951645;
        public static final int app_Open_Ad = 2131951646;
        public static final int app_id = 2131951647;
        public static final int app_name = 2131951648;
        public static final int banner_ads = 2131951650;
        public static final int billing_desp = 2131951651;
        public static final int billing_title = 2131951652;
        public static final int com_google_firebase_crashlytics_mapping_file_id = 2131951663;
        public static final int default_web_client_id = 2131951682;
        public static final int exit_native = 2131951685;
        public static final int firebase_database_url = 2131951689;
        public static final int flow_Interstitial = 2131951690;
        public static final int gcm_defaultSenderId = 2131951691;
        public static final int google_api_key = 2131951692;
        public static final int google_app_id = 2131951693;
        public static final int google_crash_reporting_api_key = 2131951694;
        public static final int google_storage_bucket = 2131951695;
        public static final int hello_blank_fragment = 2131951696;
        public static final int home_native = 2131951698;
        public static final int project_id = 2131951812;
        public static final int service_desp = 2131951824;
        public static final int splash_Interstitial = 2131951827;

        private string() {
        }
    }

    public static final class style {
        public static final int AdsAppTheme = 2132017152;
        public static final int AppTheme_Ads = 2132017162;
        public static final int ThemeLightWhite = 2132017767;

        private style() {
        }
    }

    public static final class xml {
        public static final int backup_rules = 2132148224;
        public static final int data_extraction_rules = 2132148225;
        public static final int remote_config_defaults = 2132148226;

        private xml() {
        }
    }
}
