package com.syriren.dragonball.battery;

public final class R {
    public static final class attr {
        /**  The size of this AdView */
        public static final int adSize=0x7f010000;
        /**  A unique identifier for your application, from the AdMob publisher site */
        public static final int adUnitId=0x7f010001;
    }
    public static final class color {
        public static final int black=0x7f060000;
        public static final int white=0x7f060001;
        public static final int yellow=0x7f060002;
        public static final int red_dark=0x7f060003;
        public static final int red_gradient_start=0x7f060004;
        public static final int red_gradient_end=0x7f060005;
        public static final int color_goku=0x7f060006;
        public static final int color_vegeta=0x7f060007;
        public static final int color_frieza=0x7f060008;
        public static final int color_cell=0x7f060009;
        public static final int color_buu=0x7f06000a;
    }
    public static final class dimen {
        public static final int dimen_widget=0x7f070000;
        public static final int height_level=0x7f070001;
        public static final int height_other=0x7f070002;
        public static final int width_stroke_background=0x7f070003;
        public static final int radius_corner_background=0x7f070004;
        public static final int width_stroke_button=0x7f070005;
    }
    public static final class drawable {
        public static final int banner_football_logos_quiz=0x7f020000;
        public static final int banner_games_logos_quiz=0x7f020001;
        public static final int buu_form_1=0x7f020002;
        public static final int buu_form_2=0x7f020003;
        public static final int buu_form_3=0x7f020004;
        public static final int buu_form_4=0x7f020005;
        public static final int buu_form_5=0x7f020006;
        public static final int buu_form_6=0x7f020007;
        public static final int cell_form_1=0x7f020008;
        public static final int cell_form_2=0x7f020009;
        public static final int cell_form_3=0x7f02000a;
        public static final int cell_form_4=0x7f02000b;
        public static final int checkbox_checked=0x7f02000c;
        public static final int checkbox_unchecked=0x7f02000d;
        public static final int estilo_background=0x7f02000e;
        public static final int estilo_boton=0x7f02000f;
        public static final int estilo_boton2=0x7f020010;
        public static final int estilo_boton2_pulsado=0x7f020011;
        public static final int estilo_boton_pordefecto=0x7f020012;
        public static final int estilo_boton_pulsado=0x7f020013;
        public static final int estilo_checkbox=0x7f020014;
        public static final int estilo_no_select_character=0x7f020015;
        public static final int estilo_select_character=0x7f020016;
        public static final int frieza_form_1=0x7f020017;
        public static final int frieza_form_2=0x7f020018;
        public static final int frieza_form_3=0x7f020019;
        public static final int frieza_form_4=0x7f02001a;
        public static final int frieza_form_5=0x7f02001b;
        public static final int ic_launcher=0x7f02001c;
        public static final int icon_load_buu=0x7f02001d;
        public static final int icon_load_cell=0x7f02001e;
        public static final int icon_load_frieza=0x7f02001f;
        public static final int icon_load_goku=0x7f020020;
        public static final int icon_load_vegeta=0x7f020021;
        public static final int img_email=0x7f020022;
        public static final int img_facebook=0x7f020023;
        public static final int img_info=0x7f020024;
        public static final int img_rate=0x7f020025;
        public static final int img_scouter=0x7f020026;
        public static final int img_share=0x7f020027;
        public static final int img_shop=0x7f020028;
        public static final int img_twitter=0x7f020029;
        public static final int normal_goku=0x7f02002a;
        public static final int normal_vegeta=0x7f02002b;
        public static final int ssj1_goku=0x7f02002c;
        public static final int ssj1_vegeta=0x7f02002d;
        public static final int ssj2_goku=0x7f02002e;
        public static final int ssj2_vegeta=0x7f02002f;
        public static final int ssj3_goku=0x7f020030;
        public static final int ssj3_vegeta=0x7f020031;
        public static final int ssj4_goku=0x7f020032;
        public static final int ssj4_vegeta=0x7f020033;
    }
    public static final class id {
        public static final int BANNER=0x7f050000;
        public static final int IAB_MRECT=0x7f050001;
        public static final int IAB_BANNER=0x7f050002;
        public static final int IAB_LEADERBOARD=0x7f050003;
        public static final int lnrLayout_all=0x7f050004;
        public static final int charging_widget=0x7f050005;
        public static final int level_widget=0x7f050006;
        public static final int temperature_widget=0x7f050007;
        public static final int image_widget=0x7f050008;
        public static final int txt_level=0x7f050009;
        public static final int txt_temperature=0x7f05000a;
        public static final int txt_voltage=0x7f05000b;
        public static final int txt_health=0x7f05000c;
        public static final int txt_technology=0x7f05000d;
        public static final int txt_status=0x7f05000e;
        public static final int txt_plugged=0x7f05000f;
        public static final int btn_usage=0x7f050010;
        public static final int btn_select_character=0x7f050011;
        public static final int txt_select_celsius=0x7f050012;
        public static final int txt_select_fahrenheit=0x7f050013;
        public static final int cbox_temperature_on_widget=0x7f050014;
        public static final int img_share=0x7f050015;
        public static final int img_facebook=0x7f050016;
        public static final int img_twitter=0x7f050017;
        public static final int img_rate=0x7f050018;
        public static final int img_shop=0x7f050019;
        public static final int img_mail=0x7f05001a;
        public static final int img_info=0x7f05001b;
        public static final int banner_football_logos_quiz=0x7f05001c;
        public static final int banner_games_logos_quiz=0x7f05001d;
        public static final int mainmenu_ad=0x7f05001e;
    }
    public static final class integer {
        public static final int character_goku=0x7f080000;
        public static final int character_vegeta=0x7f080001;
        public static final int character_frieza=0x7f080002;
        public static final int character_cell=0x7f080003;
        public static final int character_buu=0x7f080004;
        public static final int update_time_widget=0x7f080005;
        public static final int angle_gradient_background=0x7f080006;
        public static final int alpha_button=0x7f080007;
        public static final int times_open_rate=0x7f080008;
    }
    public static final class layout {
        public static final int battery_widget=0x7f030000;
        public static final int main=0x7f030001;
    }
    public static final class string {
        public static final int widget_name=0x7f090000;
        public static final int app_name=0x7f090001;
        public static final int urlGooglePlaySyriRen=0x7f090002;
        public static final int urlGooglePlay=0x7f090003;
        public static final int urlGooglePlay_football_logos_quiz=0x7f090004;
        public static final int urlGooglePlay_games_logos_quiz=0x7f090005;
        public static final int urlTwitter=0x7f090006;
        public static final int urlFacebook=0x7f090007;
        public static final int package_football_logos_quiz=0x7f090008;
        public static final int package_games_logos_quiz=0x7f090009;
        public static final int instalado_football_logos_quiz=0x7f09000a;
        public static final int instalado_games_logos_quiz=0x7f09000b;
        public static final int character_prefs=0x7f09000d;
        public static final int name_prefs=0x7f09000c;
        public static final int show_temperature=0x7f09000e;
        public static final int units_temperature=0x7f09000f;
        public static final int preference_rate=0x7f090010;
        public static final int level=0x7f090011;
        public static final int temperature=0x7f090012;
        public static final int voltage=0x7f090013;
        public static final int health=0x7f090014;
        public static final int technology=0x7f090015;
        public static final int status=0x7f090016;
        public static final int plugged=0x7f090017;
        public static final int battery_usage=0x7f090018;
        public static final int select_character=0x7f090019;
        public static final int goku=0x7f09001a;
        public static final int vegeta=0x7f09001b;
        public static final int frieza=0x7f09001d;
        public static final int cell=0x7f09001c;
        public static final int buu=0x7f09001e;
        public static final int temperature_units=0x7f09001f;
        public static final int temperature_on_widget=0x7f090020;
        public static final int text_celsius=0x7f090021;
        public static final int text_fahrenheit=0x7f090022;
        public static final int loading=0x7f090023;
        public static final int percent=0x7f090024;
        public static final int celsius=0x7f090025;
        public static final int fahrenheit=0x7f090026;
        public static final int volts=0x7f090027;
        public static final int slash=0x7f090028;
        public static final int email_developer=0x7f090029;
        public static final int subject_email=0x7f09002a;
        public static final int choose_email_client=0x7f09002b;
        public static final int message_no_connected=0x7f09002c;
        public static final int info=0x7f09002d;
        public static final int close=0x7f09002e;
        public static final int message_info=0x7f09002f;
        public static final int share_subject=0x7f090030;
        public static final int share_title=0x7f090031;
        public static final int share_message=0x7f090032;
        public static final int rate=0x7f090033;
        public static final int later=0x7f090034;
        public static final int rate_this_app=0x7f090035;
        public static final int message_rate=0x7f090036;
        public static final int battery=0x7f090037;
        public static final int ac=0x7f090038;
        public static final int usb=0x7f090039;
        public static final int unknown=0x7f09003a;
        public static final int dead=0x7f09003b;
        public static final int good_condition=0x7f09003c;
        public static final int over_voltage=0x7f09003d;
        public static final int over_heat=0x7f09003e;
        public static final int failure=0x7f09003f;
        public static final int charging=0x7f090040;
        public static final int discharging=0x7f090041;
        public static final int full=0x7f090042;
        public static final int not_charging=0x7f090043;
    }
    public static final class style {
        public static final int textview_label_level=0x7f0a0000;
        public static final int textview_value_level=0x7f0a0001;
        public static final int textview_label_other_params=0x7f0a0002;
        public static final int textview_value_other_params=0x7f0a0003;
        public static final int textview_options=0x7f0a0004;
        public static final int textview_widget=0x7f0a0005;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_google_ads_AdView.
           @see #com_google_ads_AdView_adSize
           @see #com_google_ads_AdView_adUnitId
         */
        public static final int[] com_google_ads_AdView = {
            0x7f010000, 0x7f010001
        };
        /**
          <p>This symbol is the offset where the {@link com.syriren.dragonball.battery.R.attr#adSize}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
        */
        public static final int com_google_ads_AdView_adSize = 0;
        /**
          <p>This symbol is the offset where the {@link com.syriren.dragonball.battery.R.attr#adUnitId}
          attribute's value can be found in the {@link #com_google_ads_AdView} array.
        */
        public static final int com_google_ads_AdView_adUnitId = 1;
    };
    public static final class xml {
        public static final int batterywidget_providerinfo=0x7f040000;
    }
}
