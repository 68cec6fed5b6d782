package com.bridebex.aicard;

public final class R {
  private R() {}

  public static final class array {
    public static int app_language_choices = 2130903040;
    public static int app_language_code = 2130903041;
    public static int feedBack_choices = 2130903042;
    public static int language_choices = 2130903043;
    public static int language_code = 2130903044;
    public static int logout_choices = 2130903045;
    public static int summary_choices = 2130903046;
    public static int summary_srcs = 2130903047;

    private array() {}
  }

  public static final class attr {
    public static int centerColor = 2130968764;
    public static int contentInputText = 2130968908;
    public static int contentSelectText = 2130968923;
    public static int emailSuffixesArray = 2130969013;
    public static int emptyImage = 2130969015;
    public static int emptyText = 2130969016;
    public static int endColor = 2130969018;
    public static int hideIcon = 2130969140;
    public static int leftIcon = 2130969302;
    public static int passwordHintText = 2130969519;
    public static int passwordVisible = 2130969525;
    public static int pstBackground = 2130969554;
    public static int pswHintText = 2130969555;
    public static int pswShowBg = 2130969556;
    public static int startColor = 2130969650;
    public static int titleBoldStyle = 2130969818;
    public static int titleInputText = 2130969822;
    public static int titleSelectText = 2130969830;
    public static int titleSubImage = 2130969831;
    public static int titleSubText = 2130969832;
    public static int titleText = 2130969833;
    public static int titleTextColor = 2130969835;
    public static int titleTextSize = 2130969837;
    public static int titleTextSubColor = 2130969839;
    public static int titleTextSubSize = 2130969840;
    public static int verticalGradient = 2130969907;
    public static int visibleIcon = 2130969916;

    private attr() {}
  }

  public static final class color {
    public static int bd_color = 2131099688;
    public static int bg_f1f1 = 2131099689;
    public static int bg_f2f2 = 2131099690;
    public static int bg_f3f4 = 2131099691;
    public static int black = 2131099692;
    public static int black_99 = 2131099693;
    public static int blue = 2131099694;
    public static int color_202c40 = 2131099713;
    public static int color_26 = 2131099714;
    public static int color_3a3a = 2131099715;
    public static int color_57_fff = 2131099716;
    public static int color_99202c40 = 2131099717;
    public static int color_de = 2131099718;
    public static int color_f5f5 = 2131099719;
    public static int color_gradient_end = 2131099720;
    public static int color_gradient_start = 2131099721;
    public static int color_header1 = 2131099722;
    public static int color_header2 = 2131099723;
    public static int color_header3 = 2131099724;
    public static int color_header4 = 2131099725;
    public static int color_label = 2131099726;
    public static int color_primary = 2131099727;
    public static int content_color = 2131099739;
    public static int dashed_red_color = 2131099740;
    public static int divider_color = 2131099783;
    public static int green_bg = 2131099788;
    public static int green_deep = 2131099789;
    public static int green_light = 2131099790;
    public static int green_permission = 2131099791;
    public static int green_text = 2131099792;
    public static int hint_color = 2131099795;
    public static int light_blue = 2131099796;
    public static int line_color = 2131099797;
    public static int red_color = 2131100445;
    public static int red_file = 2131100446;
    public static int select_color = 2131100453;
    public static int status_bar_bg = 2131100454;
    public static int tab_gray_bg = 2131100461;
    public static int tab_green_bg = 2131100462;
    public static int title_color = 2131100463;
    public static int trans_oval_color = 2131100466;
    public static int transparent = 2131100467;
    public static int un_select_color = 2131100493;
    public static int wave_black = 2131100507;
    public static int wave_gray = 2131100508;
    public static int white = 2131100509;
    public static int white90 = 2131100510;
    public static int yellow_bg = 2131100511;

    private color() {}
  }

  public static final class dimen {
    public static int dp_0 = 2131165330;

    public static int dp_0_5 = 2131165331;

    public static int dp_1 = 2131165332;

    public static int dp_10 = 2131165334;

    public static int dp_100 = 2131165336;

    public static int dp_100_5 = 2131165337;

    public static int dp_101 = 2131165338;

    public static int dp_101_5 = 2131165339;

    public static int dp_102 = 2131165340;

    public static int dp_102_5 = 2131165341;

    public static int dp_103 = 2131165342;

    public static int dp_103_5 = 2131165343;

    public static int dp_104 = 2131165344;

    public static int dp_104_5 = 2131165345;

    public static int dp_105 = 2131165346;

    public static int dp_105_5 = 2131165347;

    public static int dp_106 = 2131165348;

    public static int dp_106_5 = 2131165349;

    public static int dp_107 = 2131165350;

    public static int dp_107_5 = 2131165351;

    public static int dp_108 = 2131165352;

    public static int dp_108_5 = 2131165353;

    public static int dp_109 = 2131165354;

    public static int dp_109_5 = 2131165355;

    public static int dp_10_5 = 2131165335;

    public static int dp_11 = 2131165356;

    public static int dp_110 = 2131165358;

    public static int dp_110_5 = 2131165359;

    public static int dp_111 = 2131165360;

    public static int dp_111_5 = 2131165361;

    public static int dp_112 = 2131165362;

    public static int dp_112_5 = 2131165363;

    public static int dp_113 = 2131165364;

    public static int dp_113_5 = 2131165365;

    public static int dp_114 = 2131165366;

    public static int dp_114_5 = 2131165367;

    public static int dp_115 = 2131165368;

    public static int dp_115_5 = 2131165369;

    public static int dp_116 = 2131165370;

    public static int dp_116_5 = 2131165371;

    public static int dp_117 = 2131165372;

    public static int dp_117_5 = 2131165373;

    public static int dp_118 = 2131165374;

    public static int dp_118_5 = 2131165375;

    public static int dp_119 = 2131165376;

    public static int dp_119_5 = 2131165377;

    public static int dp_11_5 = 2131165357;

    public static int dp_12 = 2131165378;

    public static int dp_120 = 2131165380;

    public static int dp_120_5 = 2131165381;

    public static int dp_121 = 2131165382;

    public static int dp_121_5 = 2131165383;

    public static int dp_122 = 2131165384;

    public static int dp_122_5 = 2131165385;

    public static int dp_123 = 2131165386;

    public static int dp_123_5 = 2131165387;

    public static int dp_124 = 2131165388;

    public static int dp_124_5 = 2131165389;

    public static int dp_125 = 2131165390;

    public static int dp_125_5 = 2131165391;

    public static int dp_126 = 2131165392;

    public static int dp_126_5 = 2131165393;

    public static int dp_127 = 2131165394;

    public static int dp_127_5 = 2131165395;

    public static int dp_128 = 2131165396;

    public static int dp_128_5 = 2131165397;

    public static int dp_129 = 2131165398;

    public static int dp_129_5 = 2131165399;

    public static int dp_12_5 = 2131165379;

    public static int dp_13 = 2131165400;

    public static int dp_130 = 2131165402;

    public static int dp_130_5 = 2131165403;

    public static int dp_131 = 2131165404;

    public static int dp_131_5 = 2131165405;

    public static int dp_132 = 2131165406;

    public static int dp_132_5 = 2131165407;

    public static int dp_133 = 2131165408;

    public static int dp_133_5 = 2131165409;

    public static int dp_134 = 2131165410;

    public static int dp_134_5 = 2131165411;

    public static int dp_135 = 2131165412;

    public static int dp_135_5 = 2131165413;

    public static int dp_136 = 2131165414;

    public static int dp_136_5 = 2131165415;

    public static int dp_137 = 2131165416;

    public static int dp_137_5 = 2131165417;

    public static int dp_138 = 2131165418;

    public static int dp_138_5 = 2131165419;

    public static int dp_139 = 2131165420;

    public static int dp_139_5 = 2131165421;

    public static int dp_13_5 = 2131165401;

    public static int dp_14 = 2131165422;

    public static int dp_140 = 2131165424;

    public static int dp_140_5 = 2131165425;

    public static int dp_141 = 2131165426;

    public static int dp_141_5 = 2131165427;

    public static int dp_142 = 2131165428;

    public static int dp_142_5 = 2131165429;

    public static int dp_143 = 2131165430;

    public static int dp_143_5 = 2131165431;

    public static int dp_144 = 2131165432;

    public static int dp_144_5 = 2131165433;

    public static int dp_145 = 2131165434;

    public static int dp_145_5 = 2131165435;

    public static int dp_146 = 2131165436;

    public static int dp_146_5 = 2131165437;

    public static int dp_147 = 2131165438;

    public static int dp_147_5 = 2131165439;

    public static int dp_148 = 2131165440;

    public static int dp_148_5 = 2131165441;

    public static int dp_149 = 2131165442;

    public static int dp_149_5 = 2131165443;

    public static int dp_14_5 = 2131165423;

    public static int dp_15 = 2131165444;

    public static int dp_150 = 2131165446;

    public static int dp_150_5 = 2131165447;

    public static int dp_151 = 2131165448;

    public static int dp_151_5 = 2131165449;

    public static int dp_152 = 2131165450;

    public static int dp_152_5 = 2131165451;

    public static int dp_153 = 2131165452;

    public static int dp_153_5 = 2131165453;

    public static int dp_154 = 2131165454;

    public static int dp_154_5 = 2131165455;

    public static int dp_155 = 2131165456;

    public static int dp_155_5 = 2131165457;

    public static int dp_156 = 2131165458;

    public static int dp_156_5 = 2131165459;

    public static int dp_157 = 2131165460;

    public static int dp_157_5 = 2131165461;

    public static int dp_158 = 2131165462;

    public static int dp_158_5 = 2131165463;

    public static int dp_159 = 2131165464;

    public static int dp_159_5 = 2131165465;

    public static int dp_15_5 = 2131165445;

    public static int dp_16 = 2131165466;

    public static int dp_160 = 2131165468;

    public static int dp_160_5 = 2131165469;

    public static int dp_161 = 2131165470;

    public static int dp_161_5 = 2131165471;

    public static int dp_162 = 2131165472;

    public static int dp_162_5 = 2131165473;

    public static int dp_163 = 2131165474;

    public static int dp_163_5 = 2131165475;

    public static int dp_164 = 2131165476;

    public static int dp_164_5 = 2131165477;

    public static int dp_165 = 2131165478;

    public static int dp_165_5 = 2131165479;

    public static int dp_166 = 2131165480;

    public static int dp_166_5 = 2131165481;

    public static int dp_167 = 2131165482;

    public static int dp_167_5 = 2131165483;

    public static int dp_168 = 2131165484;

    public static int dp_168_5 = 2131165485;

    public static int dp_169 = 2131165486;

    public static int dp_169_5 = 2131165487;

    public static int dp_16_5 = 2131165467;

    public static int dp_17 = 2131165488;

    public static int dp_170 = 2131165490;

    public static int dp_170_5 = 2131165491;

    public static int dp_171 = 2131165492;

    public static int dp_171_5 = 2131165493;

    public static int dp_172 = 2131165494;

    public static int dp_172_5 = 2131165495;

    public static int dp_173 = 2131165496;

    public static int dp_173_5 = 2131165497;

    public static int dp_174 = 2131165498;

    public static int dp_174_5 = 2131165499;

    public static int dp_175 = 2131165500;

    public static int dp_175_5 = 2131165501;

    public static int dp_176 = 2131165502;

    public static int dp_176_5 = 2131165503;

    public static int dp_177 = 2131165504;

    public static int dp_177_5 = 2131165505;

    public static int dp_178 = 2131165506;

    public static int dp_178_5 = 2131165507;

    public static int dp_179 = 2131165508;

    public static int dp_179_5 = 2131165509;

    public static int dp_17_5 = 2131165489;

    public static int dp_18 = 2131165510;

    public static int dp_180 = 2131165512;

    public static int dp_180_5 = 2131165513;

    public static int dp_181 = 2131165514;

    public static int dp_181_5 = 2131165515;

    public static int dp_182 = 2131165516;

    public static int dp_182_5 = 2131165517;

    public static int dp_183 = 2131165518;

    public static int dp_183_5 = 2131165519;

    public static int dp_184 = 2131165520;

    public static int dp_184_5 = 2131165521;

    public static int dp_185 = 2131165522;

    public static int dp_185_5 = 2131165523;

    public static int dp_186 = 2131165524;

    public static int dp_186_5 = 2131165525;

    public static int dp_187 = 2131165526;

    public static int dp_187_5 = 2131165527;

    public static int dp_188 = 2131165528;

    public static int dp_188_5 = 2131165529;

    public static int dp_189 = 2131165530;

    public static int dp_189_5 = 2131165531;

    public static int dp_18_5 = 2131165511;

    public static int dp_19 = 2131165532;

    public static int dp_190 = 2131165534;

    public static int dp_190_5 = 2131165535;

    public static int dp_191 = 2131165536;

    public static int dp_191_5 = 2131165537;

    public static int dp_192 = 2131165538;

    public static int dp_192_5 = 2131165539;

    public static int dp_193 = 2131165540;

    public static int dp_193_5 = 2131165541;

    public static int dp_194 = 2131165542;

    public static int dp_194_5 = 2131165543;

    public static int dp_195 = 2131165544;

    public static int dp_195_5 = 2131165545;

    public static int dp_196 = 2131165546;

    public static int dp_196_5 = 2131165547;

    public static int dp_197 = 2131165548;

    public static int dp_197_5 = 2131165549;

    public static int dp_198 = 2131165550;

    public static int dp_198_5 = 2131165551;

    public static int dp_199 = 2131165552;

    public static int dp_199_5 = 2131165553;

    public static int dp_19_5 = 2131165533;

    public static int dp_1_5 = 2131165333;

    public static int dp_2 = 2131165554;

    public static int dp_20 = 2131165556;

    public static int dp_200 = 2131165558;

    public static int dp_200_5 = 2131165559;

    public static int dp_201 = 2131165560;

    public static int dp_201_5 = 2131165561;

    public static int dp_202 = 2131165562;

    public static int dp_202_5 = 2131165563;

    public static int dp_203 = 2131165564;

    public static int dp_203_5 = 2131165565;

    public static int dp_204 = 2131165566;

    public static int dp_204_5 = 2131165567;

    public static int dp_205 = 2131165568;

    public static int dp_205_5 = 2131165569;

    public static int dp_206 = 2131165570;

    public static int dp_206_5 = 2131165571;

    public static int dp_207 = 2131165572;

    public static int dp_207_5 = 2131165573;

    public static int dp_208 = 2131165574;

    public static int dp_208_5 = 2131165575;

    public static int dp_209 = 2131165576;

    public static int dp_209_5 = 2131165577;

    public static int dp_20_5 = 2131165557;

    public static int dp_21 = 2131165578;

    public static int dp_210 = 2131165580;

    public static int dp_210_5 = 2131165581;

    public static int dp_211 = 2131165582;

    public static int dp_211_5 = 2131165583;

    public static int dp_212 = 2131165584;

    public static int dp_212_5 = 2131165585;

    public static int dp_213 = 2131165586;

    public static int dp_213_5 = 2131165587;

    public static int dp_214 = 2131165588;

    public static int dp_214_5 = 2131165589;

    public static int dp_215 = 2131165590;

    public static int dp_215_5 = 2131165591;

    public static int dp_216 = 2131165592;

    public static int dp_216_5 = 2131165593;

    public static int dp_217 = 2131165594;

    public static int dp_217_5 = 2131165595;

    public static int dp_218 = 2131165596;

    public static int dp_218_5 = 2131165597;

    public static int dp_219 = 2131165598;

    public static int dp_219_5 = 2131165599;

    public static int dp_21_5 = 2131165579;

    public static int dp_22 = 2131165600;

    public static int dp_220 = 2131165602;

    public static int dp_220_5 = 2131165603;

    public static int dp_221 = 2131165604;

    public static int dp_221_5 = 2131165605;

    public static int dp_222 = 2131165606;

    public static int dp_222_5 = 2131165607;

    public static int dp_223 = 2131165608;

    public static int dp_223_5 = 2131165609;

    public static int dp_224 = 2131165610;

    public static int dp_224_5 = 2131165611;

    public static int dp_225 = 2131165612;

    public static int dp_225_5 = 2131165613;

    public static int dp_226 = 2131165614;

    public static int dp_226_5 = 2131165615;

    public static int dp_227 = 2131165616;

    public static int dp_227_5 = 2131165617;

    public static int dp_228 = 2131165618;

    public static int dp_228_5 = 2131165619;

    public static int dp_229 = 2131165620;

    public static int dp_229_5 = 2131165621;

    public static int dp_22_5 = 2131165601;

    public static int dp_23 = 2131165622;

    public static int dp_230 = 2131165624;

    public static int dp_230_5 = 2131165625;

    public static int dp_231 = 2131165626;

    public static int dp_231_5 = 2131165627;

    public static int dp_232 = 2131165628;

    public static int dp_232_5 = 2131165629;

    public static int dp_233 = 2131165630;

    public static int dp_233_5 = 2131165631;

    public static int dp_234 = 2131165632;

    public static int dp_234_5 = 2131165633;

    public static int dp_235 = 2131165634;

    public static int dp_235_5 = 2131165635;

    public static int dp_236 = 2131165636;

    public static int dp_236_5 = 2131165637;

    public static int dp_237 = 2131165638;

    public static int dp_237_5 = 2131165639;

    public static int dp_238 = 2131165640;

    public static int dp_238_5 = 2131165641;

    public static int dp_239 = 2131165642;

    public static int dp_239_5 = 2131165643;

    public static int dp_23_5 = 2131165623;

    public static int dp_24 = 2131165644;

    public static int dp_240 = 2131165646;

    public static int dp_240_5 = 2131165647;

    public static int dp_241 = 2131165648;

    public static int dp_241_5 = 2131165649;

    public static int dp_242 = 2131165650;

    public static int dp_242_5 = 2131165651;

    public static int dp_243 = 2131165652;

    public static int dp_243_5 = 2131165653;

    public static int dp_244 = 2131165654;

    public static int dp_244_5 = 2131165655;

    public static int dp_245 = 2131165656;

    public static int dp_245_5 = 2131165657;

    public static int dp_246 = 2131165658;

    public static int dp_246_5 = 2131165659;

    public static int dp_247 = 2131165660;

    public static int dp_247_5 = 2131165661;

    public static int dp_248 = 2131165662;

    public static int dp_248_5 = 2131165663;

    public static int dp_249 = 2131165664;

    public static int dp_249_5 = 2131165665;

    public static int dp_24_5 = 2131165645;

    public static int dp_25 = 2131165666;

    public static int dp_250 = 2131165668;

    public static int dp_250_5 = 2131165669;

    public static int dp_251 = 2131165670;

    public static int dp_251_5 = 2131165671;

    public static int dp_252 = 2131165672;

    public static int dp_252_5 = 2131165673;

    public static int dp_253 = 2131165674;

    public static int dp_253_5 = 2131165675;

    public static int dp_254 = 2131165676;

    public static int dp_254_5 = 2131165677;

    public static int dp_255 = 2131165678;

    public static int dp_255_5 = 2131165679;

    public static int dp_256 = 2131165680;

    public static int dp_256_5 = 2131165681;

    public static int dp_257 = 2131165682;

    public static int dp_257_5 = 2131165683;

    public static int dp_258 = 2131165684;

    public static int dp_258_5 = 2131165685;

    public static int dp_259 = 2131165686;

    public static int dp_259_5 = 2131165687;

    public static int dp_25_5 = 2131165667;

    public static int dp_26 = 2131165688;

    public static int dp_260 = 2131165690;

    public static int dp_260_5 = 2131165691;

    public static int dp_261 = 2131165692;

    public static int dp_261_5 = 2131165693;

    public static int dp_262 = 2131165694;

    public static int dp_262_5 = 2131165695;

    public static int dp_263 = 2131165696;

    public static int dp_263_5 = 2131165697;

    public static int dp_264 = 2131165698;

    public static int dp_264_5 = 2131165699;

    public static int dp_265 = 2131165700;

    public static int dp_265_5 = 2131165701;

    public static int dp_266 = 2131165702;

    public static int dp_266_5 = 2131165703;

    public static int dp_267 = 2131165704;

    public static int dp_267_5 = 2131165705;

    public static int dp_268 = 2131165706;

    public static int dp_268_5 = 2131165707;

    public static int dp_269 = 2131165708;

    public static int dp_269_5 = 2131165709;

    public static int dp_26_5 = 2131165689;

    public static int dp_27 = 2131165710;

    public static int dp_270 = 2131165712;

    public static int dp_270_5 = 2131165713;

    public static int dp_271 = 2131165714;

    public static int dp_271_5 = 2131165715;

    public static int dp_272 = 2131165716;

    public static int dp_272_5 = 2131165717;

    public static int dp_273 = 2131165718;

    public static int dp_273_5 = 2131165719;

    public static int dp_274 = 2131165720;

    public static int dp_274_5 = 2131165721;

    public static int dp_275 = 2131165722;

    public static int dp_275_5 = 2131165723;

    public static int dp_276 = 2131165724;

    public static int dp_276_5 = 2131165725;

    public static int dp_277 = 2131165726;

    public static int dp_277_5 = 2131165727;

    public static int dp_278 = 2131165728;

    public static int dp_278_5 = 2131165729;

    public static int dp_279 = 2131165730;

    public static int dp_279_5 = 2131165731;

    public static int dp_27_5 = 2131165711;

    public static int dp_28 = 2131165732;

    public static int dp_280 = 2131165734;

    public static int dp_280_5 = 2131165735;

    public static int dp_281 = 2131165736;

    public static int dp_281_5 = 2131165737;

    public static int dp_282 = 2131165738;

    public static int dp_282_5 = 2131165739;

    public static int dp_283 = 2131165740;

    public static int dp_283_5 = 2131165741;

    public static int dp_284 = 2131165742;

    public static int dp_284_5 = 2131165743;

    public static int dp_285 = 2131165744;

    public static int dp_285_5 = 2131165745;

    public static int dp_286 = 2131165746;

    public static int dp_286_5 = 2131165747;

    public static int dp_287 = 2131165748;

    public static int dp_287_5 = 2131165749;

    public static int dp_288 = 2131165750;

    public static int dp_288_5 = 2131165751;

    public static int dp_289 = 2131165752;

    public static int dp_289_5 = 2131165753;

    public static int dp_28_5 = 2131165733;

    public static int dp_29 = 2131165754;

    public static int dp_290 = 2131165756;

    public static int dp_290_5 = 2131165757;

    public static int dp_291 = 2131165758;

    public static int dp_291_5 = 2131165759;

    public static int dp_292 = 2131165760;

    public static int dp_292_5 = 2131165761;

    public static int dp_293 = 2131165762;

    public static int dp_293_5 = 2131165763;

    public static int dp_294 = 2131165764;

    public static int dp_294_5 = 2131165765;

    public static int dp_295 = 2131165766;

    public static int dp_295_5 = 2131165767;

    public static int dp_296 = 2131165768;

    public static int dp_296_5 = 2131165769;

    public static int dp_297 = 2131165770;

    public static int dp_297_5 = 2131165771;

    public static int dp_298 = 2131165772;

    public static int dp_298_5 = 2131165773;

    public static int dp_299 = 2131165774;

    public static int dp_299_5 = 2131165775;

    public static int dp_29_5 = 2131165755;

    public static int dp_2_5 = 2131165555;

    public static int dp_3 = 2131165776;

    public static int dp_30 = 2131165778;

    public static int dp_300 = 2131165780;

    public static int dp_300_5 = 2131165781;

    public static int dp_301 = 2131165782;

    public static int dp_301_5 = 2131165783;

    public static int dp_302 = 2131165784;

    public static int dp_302_5 = 2131165785;

    public static int dp_303 = 2131165786;

    public static int dp_303_5 = 2131165787;

    public static int dp_304 = 2131165788;

    public static int dp_304_5 = 2131165789;

    public static int dp_305 = 2131165790;

    public static int dp_305_5 = 2131165791;

    public static int dp_306 = 2131165792;

    public static int dp_306_5 = 2131165793;

    public static int dp_307 = 2131165794;

    public static int dp_307_5 = 2131165795;

    public static int dp_308 = 2131165796;

    public static int dp_308_5 = 2131165797;

    public static int dp_309 = 2131165798;

    public static int dp_309_5 = 2131165799;

    public static int dp_30_5 = 2131165779;

    public static int dp_31 = 2131165800;

    public static int dp_310 = 2131165802;

    public static int dp_310_5 = 2131165803;

    public static int dp_311 = 2131165804;

    public static int dp_311_5 = 2131165805;

    public static int dp_312 = 2131165806;

    public static int dp_312_5 = 2131165807;

    public static int dp_313 = 2131165808;

    public static int dp_313_5 = 2131165809;

    public static int dp_314 = 2131165810;

    public static int dp_314_5 = 2131165811;

    public static int dp_315 = 2131165812;

    public static int dp_315_5 = 2131165813;

    public static int dp_316 = 2131165814;

    public static int dp_316_5 = 2131165815;

    public static int dp_317 = 2131165816;

    public static int dp_317_5 = 2131165817;

    public static int dp_318 = 2131165818;

    public static int dp_318_5 = 2131165819;

    public static int dp_319 = 2131165820;

    public static int dp_319_5 = 2131165821;

    public static int dp_31_5 = 2131165801;

    public static int dp_32 = 2131165822;

    public static int dp_320 = 2131165824;

    public static int dp_320_5 = 2131165825;

    public static int dp_321 = 2131165826;

    public static int dp_321_5 = 2131165827;

    public static int dp_322 = 2131165828;

    public static int dp_322_5 = 2131165829;

    public static int dp_323 = 2131165830;

    public static int dp_323_5 = 2131165831;

    public static int dp_324 = 2131165832;

    public static int dp_324_5 = 2131165833;

    public static int dp_325 = 2131165834;

    public static int dp_325_5 = 2131165835;

    public static int dp_326 = 2131165836;

    public static int dp_326_5 = 2131165837;

    public static int dp_327 = 2131165838;

    public static int dp_327_5 = 2131165839;

    public static int dp_328 = 2131165840;

    public static int dp_328_5 = 2131165841;

    public static int dp_329 = 2131165842;

    public static int dp_329_5 = 2131165843;

    public static int dp_32_5 = 2131165823;

    public static int dp_33 = 2131165844;

    public static int dp_330 = 2131165846;

    public static int dp_330_5 = 2131165847;

    public static int dp_331 = 2131165848;

    public static int dp_331_5 = 2131165849;

    public static int dp_332 = 2131165850;

    public static int dp_332_5 = 2131165851;

    public static int dp_333 = 2131165852;

    public static int dp_333_5 = 2131165853;

    public static int dp_334 = 2131165854;

    public static int dp_334_5 = 2131165855;

    public static int dp_335 = 2131165856;

    public static int dp_335_5 = 2131165857;

    public static int dp_336 = 2131165858;

    public static int dp_336_5 = 2131165859;

    public static int dp_337 = 2131165860;

    public static int dp_337_5 = 2131165861;

    public static int dp_338 = 2131165862;

    public static int dp_338_5 = 2131165863;

    public static int dp_339 = 2131165864;

    public static int dp_339_5 = 2131165865;

    public static int dp_33_5 = 2131165845;

    public static int dp_34 = 2131165866;

    public static int dp_340 = 2131165868;

    public static int dp_340_5 = 2131165869;

    public static int dp_341 = 2131165870;

    public static int dp_341_5 = 2131165871;

    public static int dp_342 = 2131165872;

    public static int dp_342_5 = 2131165873;

    public static int dp_343 = 2131165874;

    public static int dp_343_5 = 2131165875;

    public static int dp_344 = 2131165876;

    public static int dp_344_5 = 2131165877;

    public static int dp_345 = 2131165878;

    public static int dp_345_5 = 2131165879;

    public static int dp_346 = 2131165880;

    public static int dp_346_5 = 2131165881;

    public static int dp_347 = 2131165882;

    public static int dp_347_5 = 2131165883;

    public static int dp_348 = 2131165884;

    public static int dp_348_5 = 2131165885;

    public static int dp_349 = 2131165886;

    public static int dp_349_5 = 2131165887;

    public static int dp_34_5 = 2131165867;

    public static int dp_35 = 2131165888;

    public static int dp_350 = 2131165890;

    public static int dp_350_5 = 2131165891;

    public static int dp_351 = 2131165892;

    public static int dp_351_5 = 2131165893;

    public static int dp_352 = 2131165894;

    public static int dp_352_5 = 2131165895;

    public static int dp_353 = 2131165896;

    public static int dp_353_5 = 2131165897;

    public static int dp_354 = 2131165898;

    public static int dp_354_5 = 2131165899;

    public static int dp_355 = 2131165900;

    public static int dp_355_5 = 2131165901;

    public static int dp_356 = 2131165902;

    public static int dp_356_5 = 2131165903;

    public static int dp_357 = 2131165904;

    public static int dp_357_5 = 2131165905;

    public static int dp_358 = 2131165906;

    public static int dp_358_5 = 2131165907;

    public static int dp_359 = 2131165908;

    public static int dp_359_5 = 2131165909;

    public static int dp_35_5 = 2131165889;

    public static int dp_36 = 2131165910;

    public static int dp_360 = 2131165912;

    public static int dp_360_5 = 2131165913;

    public static int dp_361 = 2131165914;

    public static int dp_361_5 = 2131165915;

    public static int dp_362 = 2131165916;

    public static int dp_362_5 = 2131165917;

    public static int dp_363 = 2131165918;

    public static int dp_363_5 = 2131165919;

    public static int dp_364 = 2131165920;

    public static int dp_364_5 = 2131165921;

    public static int dp_365 = 2131165922;

    public static int dp_365_5 = 2131165923;

    public static int dp_366 = 2131165924;

    public static int dp_366_5 = 2131165925;

    public static int dp_367 = 2131165926;

    public static int dp_367_5 = 2131165927;

    public static int dp_368 = 2131165928;

    public static int dp_368_5 = 2131165929;

    public static int dp_369 = 2131165930;

    public static int dp_369_5 = 2131165931;

    public static int dp_36_5 = 2131165911;

    public static int dp_37 = 2131165932;

    public static int dp_370 = 2131165934;

    public static int dp_370_5 = 2131165935;

    public static int dp_371 = 2131165936;

    public static int dp_371_5 = 2131165937;

    public static int dp_372 = 2131165938;

    public static int dp_372_5 = 2131165939;

    public static int dp_373 = 2131165940;

    public static int dp_373_5 = 2131165941;

    public static int dp_374 = 2131165942;

    public static int dp_374_5 = 2131165943;

    public static int dp_375 = 2131165944;

    public static int dp_375_5 = 2131165945;

    public static int dp_376 = 2131165946;

    public static int dp_376_5 = 2131165947;

    public static int dp_377 = 2131165948;

    public static int dp_377_5 = 2131165949;

    public static int dp_378 = 2131165950;

    public static int dp_378_5 = 2131165951;

    public static int dp_379 = 2131165952;

    public static int dp_379_5 = 2131165953;

    public static int dp_37_5 = 2131165933;

    public static int dp_38 = 2131165954;

    public static int dp_380 = 2131165956;

    public static int dp_380_5 = 2131165957;

    public static int dp_381 = 2131165958;

    public static int dp_381_5 = 2131165959;

    public static int dp_382 = 2131165960;

    public static int dp_382_5 = 2131165961;

    public static int dp_383 = 2131165962;

    public static int dp_383_5 = 2131165963;

    public static int dp_384 = 2131165964;

    public static int dp_384_5 = 2131165965;

    public static int dp_385 = 2131165966;

    public static int dp_385_5 = 2131165967;

    public static int dp_386 = 2131165968;

    public static int dp_386_5 = 2131165969;

    public static int dp_387 = 2131165970;

    public static int dp_387_5 = 2131165971;

    public static int dp_388 = 2131165972;

    public static int dp_388_5 = 2131165973;

    public static int dp_389 = 2131165974;

    public static int dp_389_5 = 2131165975;

    public static int dp_38_5 = 2131165955;

    public static int dp_39 = 2131165976;

    public static int dp_390 = 2131165978;

    public static int dp_390_5 = 2131165979;

    public static int dp_391 = 2131165980;

    public static int dp_391_5 = 2131165981;

    public static int dp_392 = 2131165982;

    public static int dp_392_5 = 2131165983;

    public static int dp_393 = 2131165984;

    public static int dp_393_5 = 2131165985;

    public static int dp_394 = 2131165986;

    public static int dp_394_5 = 2131165987;

    public static int dp_395 = 2131165988;

    public static int dp_395_5 = 2131165989;

    public static int dp_396 = 2131165990;

    public static int dp_396_5 = 2131165991;

    public static int dp_397 = 2131165992;

    public static int dp_397_5 = 2131165993;

    public static int dp_398 = 2131165994;

    public static int dp_398_5 = 2131165995;

    public static int dp_399 = 2131165996;

    public static int dp_399_5 = 2131165997;

    public static int dp_39_5 = 2131165977;

    public static int dp_3_5 = 2131165777;

    public static int dp_4 = 2131165998;

    public static int dp_40 = 2131166000;

    public static int dp_400 = 2131166002;

    public static int dp_400_5 = 2131166003;

    public static int dp_401 = 2131166004;

    public static int dp_401_5 = 2131166005;

    public static int dp_402 = 2131166006;

    public static int dp_402_5 = 2131166007;

    public static int dp_403 = 2131166008;

    public static int dp_403_5 = 2131166009;

    public static int dp_404 = 2131166010;

    public static int dp_404_5 = 2131166011;

    public static int dp_405 = 2131166012;

    public static int dp_405_5 = 2131166013;

    public static int dp_406 = 2131166014;

    public static int dp_406_5 = 2131166015;

    public static int dp_407 = 2131166016;

    public static int dp_407_5 = 2131166017;

    public static int dp_408 = 2131166018;

    public static int dp_408_5 = 2131166019;

    public static int dp_409 = 2131166020;

    public static int dp_409_5 = 2131166021;

    public static int dp_40_5 = 2131166001;

    public static int dp_41 = 2131166022;

    public static int dp_410 = 2131166024;

    public static int dp_410_5 = 2131166025;

    public static int dp_411 = 2131166026;

    public static int dp_411_5 = 2131166027;

    public static int dp_412 = 2131166028;

    public static int dp_412_5 = 2131166029;

    public static int dp_413 = 2131166030;

    public static int dp_413_5 = 2131166031;

    public static int dp_414 = 2131166032;

    public static int dp_414_5 = 2131166033;

    public static int dp_415 = 2131166034;

    public static int dp_415_5 = 2131166035;

    public static int dp_416 = 2131166036;

    public static int dp_416_5 = 2131166037;

    public static int dp_417 = 2131166038;

    public static int dp_417_5 = 2131166039;

    public static int dp_418 = 2131166040;

    public static int dp_418_5 = 2131166041;

    public static int dp_419 = 2131166042;

    public static int dp_419_5 = 2131166043;

    public static int dp_41_5 = 2131166023;

    public static int dp_42 = 2131166044;

    public static int dp_420 = 2131166046;

    public static int dp_420_5 = 2131166047;

    public static int dp_421 = 2131166048;

    public static int dp_421_5 = 2131166049;

    public static int dp_422 = 2131166050;

    public static int dp_422_5 = 2131166051;

    public static int dp_423 = 2131166052;

    public static int dp_423_5 = 2131166053;

    public static int dp_424 = 2131166054;

    public static int dp_424_5 = 2131166055;

    public static int dp_425 = 2131166056;

    public static int dp_425_5 = 2131166057;

    public static int dp_426 = 2131166058;

    public static int dp_426_5 = 2131166059;

    public static int dp_427 = 2131166060;

    public static int dp_427_5 = 2131166061;

    public static int dp_428 = 2131166062;

    public static int dp_428_5 = 2131166063;

    public static int dp_429 = 2131166064;

    public static int dp_429_5 = 2131166065;

    public static int dp_42_5 = 2131166045;

    public static int dp_43 = 2131166066;

    public static int dp_430 = 2131166068;

    public static int dp_430_5 = 2131166069;

    public static int dp_431 = 2131166070;

    public static int dp_431_5 = 2131166071;

    public static int dp_432 = 2131166072;

    public static int dp_432_5 = 2131166073;

    public static int dp_433 = 2131166074;

    public static int dp_433_5 = 2131166075;

    public static int dp_434 = 2131166076;

    public static int dp_434_5 = 2131166077;

    public static int dp_435 = 2131166078;

    public static int dp_435_5 = 2131166079;

    public static int dp_436 = 2131166080;

    public static int dp_436_5 = 2131166081;

    public static int dp_437 = 2131166082;

    public static int dp_437_5 = 2131166083;

    public static int dp_438 = 2131166084;

    public static int dp_438_5 = 2131166085;

    public static int dp_439 = 2131166086;

    public static int dp_439_5 = 2131166087;

    public static int dp_43_5 = 2131166067;

    public static int dp_44 = 2131166088;

    public static int dp_440 = 2131166090;

    public static int dp_440_5 = 2131166091;

    public static int dp_441 = 2131166092;

    public static int dp_441_5 = 2131166093;

    public static int dp_442 = 2131166094;

    public static int dp_442_5 = 2131166095;

    public static int dp_443 = 2131166096;

    public static int dp_443_5 = 2131166097;

    public static int dp_444 = 2131166098;

    public static int dp_444_5 = 2131166099;

    public static int dp_445 = 2131166100;

    public static int dp_445_5 = 2131166101;

    public static int dp_446 = 2131166102;

    public static int dp_446_5 = 2131166103;

    public static int dp_447 = 2131166104;

    public static int dp_447_5 = 2131166105;

    public static int dp_448 = 2131166106;

    public static int dp_448_5 = 2131166107;

    public static int dp_449 = 2131166108;

    public static int dp_449_5 = 2131166109;

    public static int dp_44_5 = 2131166089;

    public static int dp_45 = 2131166110;

    public static int dp_450 = 2131166112;

    public static int dp_450_5 = 2131166113;

    public static int dp_451 = 2131166114;

    public static int dp_451_5 = 2131166115;

    public static int dp_452 = 2131166116;

    public static int dp_452_5 = 2131166117;

    public static int dp_453 = 2131166118;

    public static int dp_453_5 = 2131166119;

    public static int dp_454 = 2131166120;

    public static int dp_454_5 = 2131166121;

    public static int dp_455 = 2131166122;

    public static int dp_455_5 = 2131166123;

    public static int dp_456 = 2131166124;

    public static int dp_456_5 = 2131166125;

    public static int dp_457 = 2131166126;

    public static int dp_457_5 = 2131166127;

    public static int dp_458 = 2131166128;

    public static int dp_458_5 = 2131166129;

    public static int dp_459 = 2131166130;

    public static int dp_459_5 = 2131166131;

    public static int dp_45_5 = 2131166111;

    public static int dp_46 = 2131166132;

    public static int dp_460 = 2131166134;

    public static int dp_460_5 = 2131166135;

    public static int dp_461 = 2131166136;

    public static int dp_461_5 = 2131166137;

    public static int dp_462 = 2131166138;

    public static int dp_462_5 = 2131166139;

    public static int dp_463 = 2131166140;

    public static int dp_463_5 = 2131166141;

    public static int dp_464 = 2131166142;

    public static int dp_464_5 = 2131166143;

    public static int dp_465 = 2131166144;

    public static int dp_465_5 = 2131166145;

    public static int dp_466 = 2131166146;

    public static int dp_466_5 = 2131166147;

    public static int dp_467 = 2131166148;

    public static int dp_467_5 = 2131166149;

    public static int dp_468 = 2131166150;

    public static int dp_468_5 = 2131166151;

    public static int dp_469 = 2131166152;

    public static int dp_469_5 = 2131166153;

    public static int dp_46_5 = 2131166133;

    public static int dp_47 = 2131166154;

    public static int dp_470 = 2131166156;

    public static int dp_470_5 = 2131166157;

    public static int dp_471 = 2131166158;

    public static int dp_471_5 = 2131166159;

    public static int dp_472 = 2131166160;

    public static int dp_472_5 = 2131166161;

    public static int dp_473 = 2131166162;

    public static int dp_473_5 = 2131166163;

    public static int dp_474 = 2131166164;

    public static int dp_474_5 = 2131166165;

    public static int dp_475 = 2131166166;

    public static int dp_475_5 = 2131166167;

    public static int dp_476 = 2131166168;

    public static int dp_476_5 = 2131166169;

    public static int dp_477 = 2131166170;

    public static int dp_477_5 = 2131166171;

    public static int dp_478 = 2131166172;

    public static int dp_478_5 = 2131166173;

    public static int dp_479 = 2131166174;

    public static int dp_479_5 = 2131166175;

    public static int dp_47_5 = 2131166155;

    public static int dp_48 = 2131166176;

    public static int dp_480 = 2131166178;

    public static int dp_480_5 = 2131166179;

    public static int dp_481 = 2131166180;

    public static int dp_481_5 = 2131166181;

    public static int dp_482 = 2131166182;

    public static int dp_482_5 = 2131166183;

    public static int dp_483 = 2131166184;

    public static int dp_483_5 = 2131166185;

    public static int dp_484 = 2131166186;

    public static int dp_484_5 = 2131166187;

    public static int dp_485 = 2131166188;

    public static int dp_485_5 = 2131166189;

    public static int dp_486 = 2131166190;

    public static int dp_486_5 = 2131166191;

    public static int dp_487 = 2131166192;

    public static int dp_487_5 = 2131166193;

    public static int dp_488 = 2131166194;

    public static int dp_488_5 = 2131166195;

    public static int dp_489 = 2131166196;

    public static int dp_489_5 = 2131166197;

    public static int dp_48_5 = 2131166177;

    public static int dp_49 = 2131166198;

    public static int dp_490 = 2131166200;

    public static int dp_490_5 = 2131166201;

    public static int dp_491 = 2131166202;

    public static int dp_491_5 = 2131166203;

    public static int dp_492 = 2131166204;

    public static int dp_492_5 = 2131166205;

    public static int dp_493 = 2131166206;

    public static int dp_493_5 = 2131166207;

    public static int dp_494 = 2131166208;

    public static int dp_494_5 = 2131166209;

    public static int dp_495 = 2131166210;

    public static int dp_495_5 = 2131166211;

    public static int dp_496 = 2131166212;

    public static int dp_496_5 = 2131166213;

    public static int dp_497 = 2131166214;

    public static int dp_497_5 = 2131166215;

    public static int dp_498 = 2131166216;

    public static int dp_498_5 = 2131166217;

    public static int dp_499 = 2131166218;

    public static int dp_499_5 = 2131166219;

    public static int dp_49_5 = 2131166199;

    public static int dp_4_5 = 2131165999;

    public static int dp_5 = 2131166220;

    public static int dp_50 = 2131166222;

    public static int dp_50_5 = 2131166223;

    public static int dp_51 = 2131166224;

    public static int dp_51_5 = 2131166225;

    public static int dp_52 = 2131166226;

    public static int dp_52_5 = 2131166227;

    public static int dp_53 = 2131166228;

    public static int dp_53_5 = 2131166229;

    public static int dp_54 = 2131166230;

    public static int dp_54_5 = 2131166231;

    public static int dp_55 = 2131166232;

    public static int dp_55_5 = 2131166233;

    public static int dp_56 = 2131166234;

    public static int dp_56_5 = 2131166235;

    public static int dp_57 = 2131166236;

    public static int dp_57_5 = 2131166237;

    public static int dp_58 = 2131166238;

    public static int dp_58_5 = 2131166239;

    public static int dp_59 = 2131166240;

    public static int dp_59_5 = 2131166241;

    public static int dp_5_5 = 2131166221;

    public static int dp_6 = 2131166242;

    public static int dp_60 = 2131166244;

    public static int dp_60_5 = 2131166245;

    public static int dp_61 = 2131166246;

    public static int dp_61_5 = 2131166247;

    public static int dp_62 = 2131166248;

    public static int dp_62_5 = 2131166249;

    public static int dp_63 = 2131166250;

    public static int dp_63_5 = 2131166251;

    public static int dp_64 = 2131166252;

    public static int dp_64_5 = 2131166253;

    public static int dp_65 = 2131166254;

    public static int dp_65_5 = 2131166255;

    public static int dp_66 = 2131166256;

    public static int dp_66_5 = 2131166257;

    public static int dp_67 = 2131166258;

    public static int dp_67_5 = 2131166259;

    public static int dp_68 = 2131166260;

    public static int dp_68_5 = 2131166261;

    public static int dp_69 = 2131166262;

    public static int dp_69_5 = 2131166263;

    public static int dp_6_5 = 2131166243;

    public static int dp_7 = 2131166264;

    public static int dp_70 = 2131166266;

    public static int dp_70_5 = 2131166267;

    public static int dp_71 = 2131166268;

    public static int dp_71_5 = 2131166269;

    public static int dp_72 = 2131166270;

    public static int dp_72_5 = 2131166271;

    public static int dp_73 = 2131166272;

    public static int dp_73_5 = 2131166273;

    public static int dp_74 = 2131166274;

    public static int dp_74_5 = 2131166275;

    public static int dp_75 = 2131166276;

    public static int dp_75_5 = 2131166277;

    public static int dp_76 = 2131166278;

    public static int dp_76_5 = 2131166279;

    public static int dp_77 = 2131166280;

    public static int dp_77_5 = 2131166281;

    public static int dp_78 = 2131166282;

    public static int dp_78_5 = 2131166283;

    public static int dp_79 = 2131166284;

    public static int dp_79_5 = 2131166285;

    public static int dp_7_5 = 2131166265;

    public static int dp_8 = 2131166286;

    public static int dp_80 = 2131166288;

    public static int dp_80_5 = 2131166289;

    public static int dp_81 = 2131166290;

    public static int dp_81_5 = 2131166291;

    public static int dp_82 = 2131166292;

    public static int dp_82_5 = 2131166293;

    public static int dp_83 = 2131166294;

    public static int dp_83_5 = 2131166295;

    public static int dp_84 = 2131166296;

    public static int dp_84_5 = 2131166297;

    public static int dp_85 = 2131166298;

    public static int dp_85_5 = 2131166299;

    public static int dp_86 = 2131166300;

    public static int dp_86_5 = 2131166301;

    public static int dp_87 = 2131166302;

    public static int dp_87_5 = 2131166303;

    public static int dp_88 = 2131166304;

    public static int dp_88_5 = 2131166305;

    public static int dp_89 = 2131166306;

    public static int dp_89_5 = 2131166307;

    public static int dp_8_5 = 2131166287;

    public static int dp_9 = 2131166308;

    public static int dp_90 = 2131166310;

    public static int dp_90_5 = 2131166311;

    public static int dp_91 = 2131166312;

    public static int dp_91_5 = 2131166313;

    public static int dp_92 = 2131166314;

    public static int dp_92_5 = 2131166315;

    public static int dp_93 = 2131166316;

    public static int dp_93_5 = 2131166317;

    public static int dp_94 = 2131166318;

    public static int dp_94_5 = 2131166319;

    public static int dp_95 = 2131166320;

    public static int dp_95_5 = 2131166321;

    public static int dp_96 = 2131166322;

    public static int dp_96_5 = 2131166323;

    public static int dp_97 = 2131166324;

    public static int dp_97_5 = 2131166325;

    public static int dp_98 = 2131166326;

    public static int dp_98_5 = 2131166327;

    public static int dp_99 = 2131166328;

    public static int dp_99_5 = 2131166329;

    public static int dp_9_5 = 2131166309;

    public static int sp_0 = 2131167010;

    public static int sp_1 = 2131167011;

    public static int sp_10 = 2131167012;

    public static int sp_11 = 2131167013;

    public static int sp_12 = 2131167014;

    public static int sp_13 = 2131167015;

    public static int sp_14 = 2131167016;

    public static int sp_15 = 2131167017;

    public static int sp_16 = 2131167018;

    public static int sp_17 = 2131167019;

    public static int sp_18 = 2131167020;

    public static int sp_19 = 2131167021;

    public static int sp_2 = 2131167022;

    public static int sp_20 = 2131167023;

    public static int sp_21 = 2131167024;

    public static int sp_22 = 2131167025;

    public static int sp_23 = 2131167026;

    public static int sp_24 = 2131167027;

    public static int sp_25 = 2131167028;

    public static int sp_26 = 2131167029;

    public static int sp_27 = 2131167030;

    public static int sp_28 = 2131167031;

    public static int sp_29 = 2131167032;

    public static int sp_3 = 2131167033;

    public static int sp_30 = 2131167034;

    public static int sp_31 = 2131167035;

    public static int sp_32 = 2131167036;

    public static int sp_33 = 2131167037;

    public static int sp_34 = 2131167038;

    public static int sp_35 = 2131167039;

    public static int sp_36 = 2131167040;

    public static int sp_37 = 2131167041;

    public static int sp_38 = 2131167042;

    public static int sp_39 = 2131167043;

    public static int sp_4 = 2131167044;

    public static int sp_40 = 2131167045;

    public static int sp_41 = 2131167046;

    public static int sp_42 = 2131167047;

    public static int sp_43 = 2131167048;

    public static int sp_44 = 2131167049;

    public static int sp_45 = 2131167050;

    public static int sp_46 = 2131167051;

    public static int sp_47 = 2131167052;

    public static int sp_48 = 2131167053;

    public static int sp_49 = 2131167054;

    public static int sp_5 = 2131167055;

    public static int sp_50 = 2131167056;

    public static int sp_51 = 2131167057;

    public static int sp_52 = 2131167058;

    public static int sp_53 = 2131167059;

    public static int sp_54 = 2131167060;

    public static int sp_55 = 2131167061;

    public static int sp_56 = 2131167062;

    public static int sp_57 = 2131167063;

    public static int sp_58 = 2131167064;

    public static int sp_59 = 2131167065;

    public static int sp_6 = 2131167066;

    public static int sp_60 = 2131167067;

    public static int sp_61 = 2131167068;

    public static int sp_62 = 2131167069;

    public static int sp_63 = 2131167070;

    public static int sp_64 = 2131167071;

    public static int sp_65 = 2131167072;

    public static int sp_66 = 2131167073;

    public static int sp_67 = 2131167074;

    public static int sp_68 = 2131167075;

    public static int sp_69 = 2131167076;

    public static int sp_7 = 2131167077;

    public static int sp_70 = 2131167078;

    public static int sp_71 = 2131167079;

    public static int sp_72 = 2131167080;

    public static int sp_73 = 2131167081;

    public static int sp_74 = 2131167082;

    public static int sp_75 = 2131167083;

    public static int sp_76 = 2131167084;

    public static int sp_77 = 2131167085;

    public static int sp_78 = 2131167086;

    public static int sp_79 = 2131167087;

    public static int sp_8 = 2131167088;

    public static int sp_80 = 2131167089;

    public static int sp_81 = 2131167090;

    public static int sp_82 = 2131167091;

    public static int sp_83 = 2131167092;

    public static int sp_84 = 2131167093;

    public static int sp_85 = 2131167094;

    public static int sp_86 = 2131167095;

    public static int sp_87 = 2131167096;

    public static int sp_88 = 2131167097;

    public static int sp_89 = 2131167098;

    public static int sp_9 = 2131167099;

    public static int sp_90 = 2131167100;

    public static int sp_91 = 2131167101;

    public static int sp_92 = 2131167102;

    public static int sp_93 = 2131167103;

    public static int sp_94 = 2131167104;

    public static int sp_95 = 2131167105;

    public static int sp_96 = 2131167106;

    public static int sp_97 = 2131167107;

    public static int sp_98 = 2131167108;

    public static int sp_99 = 2131167109;

    public static int text_size_0 = 2131167110;

    public static int text_size_1 = 2131167111;

    public static int text_size_10 = 2131167112;

    public static int text_size_11 = 2131167113;

    public static int text_size_12 = 2131167114;

    public static int text_size_13 = 2131167115;

    public static int text_size_14 = 2131167116;

    public static int text_size_15 = 2131167117;

    public static int text_size_16 = 2131167118;

    public static int text_size_17 = 2131167119;

    public static int text_size_18 = 2131167120;

    public static int text_size_19 = 2131167121;

    public static int text_size_2 = 2131167122;

    public static int text_size_20 = 2131167123;

    public static int text_size_21 = 2131167124;

    public static int text_size_22 = 2131167125;

    public static int text_size_23 = 2131167126;

    public static int text_size_24 = 2131167127;

    public static int text_size_3 = 2131167128;

    public static int text_size_4 = 2131167129;

    public static int text_size_5 = 2131167130;

    public static int text_size_6 = 2131167131;

    public static int text_size_7 = 2131167132;

    public static int text_size_8 = 2131167133;

    public static int text_size_9 = 2131167134;

    private dimen() {}
  }

  public static final class drawable {
    public static int bg_10black_rad15 = 2131230842;

    public static int bg_10blue_rad3 = 2131230843;

    public static int bg_10hint_rad3 = 2131230844;

    public static int bg_10light_blue_rad3 = 2131230845;

    public static int bg_10red_rad3 = 2131230846;

    public static int bg_20white_rad10 = 2131230847;

    public static int bg_20white_subscribe = 2131230848;

    public static int bg_22black_rad19 = 2131230849;

    public static int bg_26_rad10 = 2131230850;

    public static int bg_40white_rad10 = 2131230851;

    public static int bg_90white_rad10 = 2131230852;

    public static int bg_999_rad10 = 2131230853;

    public static int bg_999_rad15 = 2131230854;

    public static int bg_ask_ai_cursor = 2131230855;

    public static int bg_black_rad10 = 2131230856;

    public static int bg_black_rad15 = 2131230857;

    public static int bg_black_rad19 = 2131230858;

    public static int bg_black_rad25 = 2131230859;

    public static int bg_black_rad30 = 2131230860;

    public static int bg_black_rad5 = 2131230861;

    public static int bg_blue_50rad = 2131230862;

    public static int bg_blue_rad10 = 2131230863;

    public static int bg_blue_rad128 = 2131230864;

    public static int bg_blue_rad5 = 2131230865;

    public static int bg_bt_cancel = 2131230866;

    public static int bg_card_black_rad20 = 2131230867;

    public static int bg_card_black_rad9 = 2131230868;

    public static int bg_card_blue_rad9 = 2131230869;

    public static int bg_colorful_rad22 = 2131230870;

    public static int bg_d9_rad25 = 2131230871;

    public static int bg_dee7_rad4 = 2131230872;

    public static int bg_deep_green_rad8 = 2131230873;

    public static int bg_deep_green_top_rad8 = 2131230874;

    public static int bg_e4e7ec_rad10 = 2131230875;

    public static int bg_e4e7ec_rad15 = 2131230876;

    public static int bg_edit_action_delete = 2131230877;

    public static int bg_edit_action_normal = 2131230878;

    public static int bg_eee_rad19 = 2131230879;

    public static int bg_f1f1f1_rad8 = 2131230880;

    public static int bg_f2f2_stroke_db_rad8 = 2131230881;

    public static int bg_f3f2_rad3 = 2131230882;

    public static int bg_f3f4_rad15 = 2131230883;

    public static int bg_f3f4_rad25 = 2131230884;

    public static int bg_f3f4f8_rad8 = 2131230885;

    public static int bg_f5f5_bottom_rad20 = 2131230886;

    public static int bg_f5f5_rad10 = 2131230887;

    public static int bg_f5f5_rad15 = 2131230888;

    public static int bg_f5f5_rad5 = 2131230889;

    public static int bg_gradient = 2131230890;

    public static int bg_gradient_rad10 = 2131230891;

    public static int bg_gradient_rad14 = 2131230892;

    public static int bg_gradient_top_rad14 = 2131230893;

    public static int bg_gradient_yellow_rad10 = 2131230894;

    public static int bg_gradient_yellow_rad14 = 2131230895;

    public static int bg_gray_rad5 = 2131230896;

    public static int bg_grey_rad22 = 2131230897;

    public static int bg_left_right_rad20 = 2131230898;

    public static int bg_left_stroke_rad15 = 2131230899;

    public static int bg_light_blue_rad15 = 2131230900;

    public static int bg_light_blue_stroke_rad15 = 2131230901;

    public static int bg_light_green_rad6 = 2131230902;

    public static int bg_light_green_rad8 = 2131230903;

    public static int bg_mic_glow_ring = 2131230904;

    public static int bg_red_rad15 = 2131230905;

    public static int bg_red_stroke_rad10 = 2131230906;

    public static int bg_right_solid_rad15 = 2131230907;

    public static int bg_vip_price = 2131230908;

    public static int bg_vip_price_select = 2131230909;

    public static int bg_vip_rights = 2131230910;

    public static int bg_white_circle = 2131230911;

    public static int bg_white_rad10 = 2131230912;

    public static int bg_white_rad12 = 2131230913;

    public static int bg_white_rad15 = 2131230914;

    public static int bg_white_rad18 = 2131230915;

    public static int bg_white_rad20 = 2131230916;

    public static int bg_white_rad22 = 2131230917;

    public static int bg_white_rad30 = 2131230918;

    public static int bg_white_rad4 = 2131230919;

    public static int bg_white_rad8 = 2131230920;

    public static int bg_white_top_rad10 = 2131230921;

    public static int bg_white_top_rad20 = 2131230922;

    public static int bg_yellow_rad4 = 2131230923;

    public static int black_oval = 2131230924;

    public static int black_oval_19 = 2131230925;

    public static int ble_device_clickable_background = 2131230926;

    public static int bt_bt_confirm = 2131230927;

    public static int bt_enable = 2131230928;

    public static int bt_enable_green = 2131230929;

    public static int bt_no_enable = 2131230930;

    public static int bt_stroke_green = 2131230931;

    public static int btn_rad25 = 2131230936;

    public static int btn_vip_buy = 2131230941;

    public static int chat_bubble = 2131230942;

    public static int chongmingm = 2131230943;

    public static int corner_solid_green4 = 2131230963;

    public static int corner_stroke_green4 = 2131230964;

    public static int dashed_gray_bg = 2131230965;

    public static int dashed_gray_line = 2131230966;

    public static int dashed_red_line = 2131230967;

    public static int dialog_loading_bg = 2131230973;

    public static int gradient_dashed_line = 2131230978;

    public static int gradient_white_bottom_rad10 = 2131230979;

    public static int gradient_white_rad10 = 2131230980;

    public static int ic_launcher_background = 2131230991;

    public static int ic_launcher_foreground = 2131230992;

    public static int lockright = 2131231001;

    public static int red_oval = 2131231090;

    public static int shanchufile = 2131231091;

    public static int shangchuanyun = 2131231092;

    public static int shape_000_14 = 2131231093;

    public static int shape_9fb3d5_c = 2131231094;

    public static int shape_fff_c = 2131231095;

    public static int shape_fff_t_25 = 2131231096;

    public static int shape_fff_tlb_25 = 2131231097;

    public static int splash_top_green8 = 2131231098;

    public static int toast_background = 2131231100;

    public static int trans_oval = 2131231103;

    public static int unlockback = 2131231123;

    public static int vipnomal = 2131231125;

    public static int vipnomalicon = 2131231126;

    public static int white_oval = 2131231127;

    public static int yidongfile = 2131231128;

    public static int yishangchuanyun = 2131231129;

    private drawable() {}
  }

  public static final class id {
    public static int all = 2131296332;

    public static int animAudio = 2131296339;

    public static int appCompatTextView = 2131296344;

    public static int audio = 2131296349;

    public static int balance = 2131296354;

    public static int bg_splash = 2131296360;

    public static int bottom_control = 2131296365;

    public static int btn_confirm = 2131296375;

    public static int btn_flashlight = 2131296376;

    public static int btn_left = 2131296377;

    public static int btn_right = 2131296378;

    public static int buttonSelectInput = 2131296381;

    public static int buttonStartDecode = 2131296382;

    public static int buy = 2131296383;

    public static int change = 2131296401;

    public static int checkboxFrameHead = 2131296404;

    public static int cl_button_panel = 2131296408;

    public static int cl_content = 2131296409;

    public static int cl_item = 2131296410;

    public static int click_debounce_action = 2131296413;

    public static int click_time_stamp = 2131296414;

    public static int cons = 2131296422;

    public static int cons_bg = 2131296423;

    public static int cons_bottom = 2131296424;

    public static int cons_normal = 2131296425;

    public static int cons_photo = 2131296426;

    public static int cons_recording = 2131296427;

    public static int cons_top = 2131296428;

    public static int cons_vip = 2131296429;

    public static int content = 2131296432;

    public static int content_container = 2131296434;

    public static int emptyDataView = 2131296489;

    public static int enter = 2131296492;

    public static int et = 2131296495;

    public static int et_confirm = 2131296496;

    public static int et_contact_email = 2131296497;

    public static int et_content = 2131296498;

    public static int et_email = 2131296499;

    public static int et_input = 2131296500;

    public static int et_name = 2131296501;

    public static int et_new = 2131296502;

    public static int et_password = 2131296503;

    public static int et_sms = 2131296504;

    public static int fl_blocking_mask = 2131296519;

    public static int fl_cloud_progress_bg = 2131296520;

    public static int fr_db = 2131296524;

    public static int fragment_container = 2131296525;

    public static int framelayout = 2131296527;

    public static int gif = 2131296533;

    public static int googlePayButton = 2131296537;

    public static int googlePayButton2 = 2131296538;

    public static int h_rv = 2131296548;

    public static int history = 2131296551;

    public static int img = 2131296571;

    public static int immersion_status_bar_view = 2131296573;

    public static int inputLayout = 2131296577;

    public static int inputTv = 2131296578;

    public static int ivImage = 2131296583;

    public static int ivRota = 2131296584;

    public static int iv_add = 2131296585;

    public static int iv_arrow = 2131296586;

    public static int iv_avatar = 2131296587;

    public static int iv_back = 2131296588;

    public static int iv_bg = 2131296589;

    public static int iv_check = 2131296590;

    public static int iv_cloud = 2131296591;

    public static int iv_cloud_uploaded = 2131296592;

    public static int iv_copy = 2131296593;

    public static int iv_copy_bottom = 2131296594;

    public static int iv_copy_top = 2131296595;

    public static int iv_crop = 2131296596;

    public static int iv_delete = 2131296597;

    public static int iv_edit = 2131296598;

    public static int iv_edit_name = 2131296599;

    public static int iv_electricity = 2131296600;

    public static int iv_end15 = 2131296601;

    public static int iv_exchange = 2131296602;

    public static int iv_eye = 2131296603;

    public static int iv_fast = 2131296604;

    public static int iv_gif = 2131296605;

    public static int iv_header = 2131296606;

    public static int iv_home = 2131296607;

    public static int iv_horn_bottom = 2131296608;

    public static int iv_horn_top = 2131296609;

    public static int iv_loading = 2131296611;

    public static int iv_mic = 2131296612;

    public static int iv_mine = 2131296613;

    public static int iv_more = 2131296614;

    public static int iv_move = 2131296615;

    public static int iv_no_data = 2131296616;

    public static int iv_photo = 2131296617;

    public static int iv_play = 2131296618;

    public static int iv_rename = 2131296619;

    public static int iv_search = 2131296620;

    public static int iv_select = 2131296621;

    public static int iv_send = 2131296622;

    public static int iv_share = 2131296623;

    public static int iv_start = 2131296624;

    public static int iv_start15 = 2131296625;

    public static int iv_sub = 2131296626;

    public static int iv_tab1 = 2131296627;

    public static int iv_tab2 = 2131296628;

    public static int iv_tab3 = 2131296629;

    public static int iv_tab4 = 2131296630;

    public static int iv_type = 2131296631;

    public static int iv_victory = 2131296632;

    public static int iv_vip_bg = 2131296633;

    public static int iv_vip_icon = 2131296634;

    public static int keyboard = 2131296637;

    public static int layout = 2131296639;

    public static int layout_action = 2131296640;

    public static int layout_payment_contact = 2131296642;

    public static int layout_purchase_info = 2131296643;

    public static int layout_vip_card_container = 2131296646;

    public static int line = 2131296651;

    public static int line_view = 2131296654;

    public static int ll = 2131296659;

    public static int ll_add = 2131296660;

    public static int ll_basics = 2131296661;

    public static int ll_bottom = 2131296662;

    public static int ll_cloud = 2131296663;

    public static int ll_connect = 2131296664;

    public static int ll_create = 2131296665;

    public static int ll_delete = 2131296666;

    public static int ll_detail = 2131296667;

    public static int ll_edit = 2131296668;

    public static int ll_edit_name = 2131296669;

    public static int ll_google = 2131296670;

    public static int ll_home = 2131296671;

    public static int ll_info = 2131296672;

    public static int ll_language = 2131296673;

    public static int ll_mine = 2131296674;

    public static int ll_move_file = 2131296675;

    public static int ll_name = 2131296676;

    public static int ll_no_data = 2131296677;

    public static int ll_parent = 2131296678;

    public static int ll_rename = 2131296679;

    public static int ll_root = 2131296680;

    public static int ll_share = 2131296681;

    public static int ll_side = 2131296682;

    public static int ll_submit = 2131296683;

    public static int ll_tab1 = 2131296684;

    public static int ll_tab2 = 2131296685;

    public static int ll_tab3 = 2131296686;

    public static int ll_tab4 = 2131296687;

    public static int ll_time = 2131296688;

    public static int ll_vip_rights = 2131296689;

    public static int ll_wave = 2131296690;

    public static int logo = 2131296693;

    public static int logoutLayout = 2131296695;

    public static int lv = 2131296696;

    public static int main = 2131296698;

    public static int nav_bottom = 2131296783;

    public static int nav_status_bar = 2131296784;

    public static int outputLayout = 2131296821;

    public static int outputTv = 2131296822;

    public static int pager = 2131296826;

    public static int phone = 2131296839;

    public static int pro_bt = 2131296847;

    public static int pro_desc = 2131296848;

    public static int pro_title = 2131296849;

    public static int progressBar = 2131296851;

    public static int radioButton1CH = 2131296855;

    public static int radioButton2CH = 2131296856;

    public static int record_center_line = 2131296858;

    public static int recyclerView = 2131296860;

    public static int recycler_view = 2131296861;

    public static int rl_bg = 2131296868;

    public static int rl_email = 2131296869;

    public static int rl_eye = 2131296870;

    public static int rl_g_a = 2131296871;

    public static int rl_more = 2131296872;

    public static int rl_wechat = 2131296873;

    public static int rvBottom = 2131296877;

    public static int rv_basics = 2131296878;

    public static int rv_bottom = 2131296879;

    public static int rv_card = 2131296880;

    public static int rv_choices = 2131296881;

    public static int rv_cloud_storage = 2131296882;

    public static int rv_contrast = 2131296883;

    public static int rv_file = 2131296884;

    public static int rv_folder = 2131296885;

    public static int rv_price = 2131296886;

    public static int rv_result = 2131296887;

    public static int rv_select = 2131296888;

    public static int rv_subscribe = 2131296889;

    public static int rv_transliteration_duration = 2131296890;

    public static int rv_vip_rights = 2131296891;

    public static int scroll = 2131296900;

    public static int scrollView = 2131296903;

    public static int scroll_bottom = 2131296904;

    public static int scroll_top = 2131296905;

    public static int scroller = 2131296907;

    public static int sidebar_search = 2131296928;

    public static int sourceLanguage = 2131296937;

    public static int spaceBar = 2131296939;

    public static int speak = 2131296941;

    public static int start_tag = 2131296957;

    public static int status_view = 2131296963;

    public static int subscribe_header = 2131296969;

    public static int sv_container = 2131296971;

    public static int swipe_refresh = 2131296972;

    public static int tab_controller = 2131296974;

    public static int targetLanguage = 2131296988;

    public static int textViewInput = 2131296998;

    public static int textViewOutput = 2131296999;

    public static int textViewProgress = 2131297000;

    public static int tips = 2131297014;

    public static int title = 2131297015;

    public static int titleView = 2131297017;

    public static int toast = 2131297019;

    public static int top_cons = 2131297025;

    public static int trans_ll = 2131297027;

    public static int translation = 2131297035;

    public static int tv1 = 2131297037;

    public static int tv2 = 2131297038;

    public static int tv4 = 2131297039;

    public static int tv5 = 2131297040;

    public static int tvMsg = 2131297041;

    public static int tvTranslation = 2131297042;

    public static int tv_address = 2131297043;

    public static int tv_agreement = 2131297044;

    public static int tv_album = 2131297045;

    public static int tv_apple = 2131297046;

    public static int tv_ask_tip = 2131297047;

    public static int tv_badge = 2131297048;

    public static int tv_bind = 2131297049;

    public static int tv_ble_name = 2131297050;

    public static int tv_blocking_progress = 2131297051;

    public static int tv_bottom = 2131297052;

    public static int tv_bottom1 = 2131297053;

    public static int tv_bottom2 = 2131297054;

    public static int tv_bottom3 = 2131297055;

    public static int tv_brand_cn = 2131297056;

    public static int tv_buy = 2131297057;

    public static int tv_camera = 2131297058;

    public static int tv_cancel = 2131297059;

    public static int tv_center1 = 2131297060;

    public static int tv_center2 = 2131297061;

    public static int tv_center3 = 2131297062;

    public static int tv_center4 = 2131297063;

    public static int tv_center5 = 2131297064;

    public static int tv_center6 = 2131297065;

    public static int tv_close = 2131297066;

    public static int tv_cloud = 2131297067;

    public static int tv_cloud_storage_expire = 2131297068;

    public static int tv_cloud_storage_title = 2131297069;

    public static int tv_cloud_storage_usage = 2131297070;

    public static int tv_company = 2131297071;

    public static int tv_complete = 2131297072;

    public static int tv_confirm = 2131297073;

    public static int tv_connect = 2131297074;

    public static int tv_contact = 2131297075;

    public static int tv_content = 2131297076;

    public static int tv_contrast = 2131297077;

    public static int tv_copy = 2131297078;

    public static int tv_copy_summary = 2131297079;

    public static int tv_copy_transliteration = 2131297080;

    public static int tv_customize_summary_immediately = 2131297081;

    public static int tv_cut = 2131297082;

    public static int tv_default = 2131297083;

    public static int tv_delete = 2131297084;

    public static int tv_delete_both = 2131297085;

    public static int tv_delete_device = 2131297086;

    public static int tv_delete_local = 2131297087;

    public static int tv_desc = 2131297088;

    public static int tv_details = 2131297089;

    public static int tv_device_sn = 2131297090;

    public static int tv_duration = 2131297091;

    public static int tv_edit = 2131297092;

    public static int tv_edit_name = 2131297093;

    public static int tv_effective_time = 2131297094;

    public static int tv_electricity = 2131297095;

    public static int tv_email = 2131297096;

    public static int tv_end = 2131297097;

    public static int tv_error_tip = 2131297098;

    public static int tv_exit = 2131297099;

    public static int tv_expire_time = 2131297100;

    public static int tv_export_audio = 2131297101;

    public static int tv_export_mind = 2131297102;

    public static int tv_export_summary = 2131297103;

    public static int tv_export_transliteration = 2131297104;

    public static int tv_file = 2131297105;

    public static int tv_find = 2131297106;

    public static int tv_follow1 = 2131297107;

    public static int tv_follow2 = 2131297108;

    public static int tv_follow3 = 2131297109;

    public static int tv_follow4 = 2131297110;

    public static int tv_follow5 = 2131297111;

    public static int tv_forget = 2131297112;

    public static int tv_generate = 2131297113;

    public static int tv_google = 2131297114;

    public static int tv_home = 2131297115;

    public static int tv_key = 2131297116;

    public static int tv_language = 2131297117;

    public static int tv_left = 2131297118;

    public static int tv_loading = 2131297119;

    public static int tv_login = 2131297120;

    public static int tv_login_type = 2131297121;

    public static int tv_md_content = 2131297122;

    public static int tv_message = 2131297123;

    public static int tv_millisecond = 2131297124;

    public static int tv_mine = 2131297125;

    public static int tv_minute_price = 2131297126;

    public static int tv_month_sub = 2131297127;

    public static int tv_move = 2131297128;

    public static int tv_name = 2131297129;

    public static int tv_next = 2131297130;

    public static int tv_no_data = 2131297131;

    public static int tv_not_found = 2131297132;

    public static int tv_office = 2131297133;

    public static int tv_old_price = 2131297134;

    public static int tv_online_service = 2131297135;

    public static int tv_payment_contact = 2131297137;

    public static int tv_phone = 2131297138;

    public static int tv_preference = 2131297139;

    public static int tv_price = 2131297140;

    public static int tv_privacy = 2131297141;

    public static int tv_rating = 2131297142;

    public static int tv_register = 2131297143;

    public static int tv_remaining_time = 2131297144;

    public static int tv_rename = 2131297145;

    public static int tv_result = 2131297146;

    public static int tv_right = 2131297147;

    public static int tv_save = 2131297148;

    public static int tv_select = 2131297149;

    public static int tv_select_all = 2131297150;

    public static int tv_setting1 = 2131297151;

    public static int tv_setting2 = 2131297152;

    public static int tv_setting3 = 2131297153;

    public static int tv_setting4 = 2131297154;

    public static int tv_setting5 = 2131297155;

    public static int tv_setting6 = 2131297156;

    public static int tv_setting7 = 2131297157;

    public static int tv_setting9 = 2131297158;

    public static int tv_side = 2131297159;

    public static int tv_sign_in = 2131297160;

    public static int tv_sign_in_time = 2131297161;

    public static int tv_sms = 2131297162;

    public static int tv_space = 2131297163;

    public static int tv_start = 2131297164;

    public static int tv_step1 = 2131297165;

    public static int tv_step2 = 2131297166;

    public static int tv_sub = 2131297167;

    public static int tv_submit = 2131297168;

    public static int tv_summary_immediately = 2131297169;

    public static int tv_tab1 = 2131297170;

    public static int tv_tab2 = 2131297171;

    public static int tv_tab3 = 2131297172;

    public static int tv_tab4 = 2131297173;

    public static int tv_tag = 2131297174;

    public static int tv_time = 2131297176;

    public static int tv_title = 2131297177;

    public static int tv_toast_message = 2131297178;

    public static int tv_token = 2131297179;

    public static int tv_top = 2131297180;

    public static int tv_transcription = 2131297181;

    public static int tv_transcription_topup_title = 2131297182;

    public static int tv_translate_bottom = 2131297183;

    public static int tv_translate_top = 2131297184;

    public static int tv_transliteration_immediately = 2131297185;

    public static int tv_type = 2131297186;

    public static int tv_unit = 2131297187;

    public static int tv_unit_price = 2131297188;

    public static int tv_user_agreement = 2131297189;

    public static int tv_value1 = 2131297190;

    public static int tv_value2 = 2131297191;

    public static int tv_value3 = 2131297192;

    public static int tv_version = 2131297193;

    public static int tv_vip = 2131297194;

    public static int tv_vocabulary = 2131297195;

    public static int tv_year_desc = 2131297196;

    public static int tv_year_sub = 2131297197;

    public static int upCancel = 2131297205;

    public static int upSend = 2131297206;

    public static int v_change_password_divider = 2131297213;

    public static int v_cloud_progress_fill = 2131297214;

    public static int v_line = 2131297215;

    public static int v_tag = 2131297216;

    public static int version = 2131297217;

    public static int viewInfo = 2131297219;

    public static int view_divide = 2131297220;

    public static int view_divider = 2131297221;

    public static int view_glow_ring = 2131297222;

    public static int viewpager = 2131297230;

    public static int vip_active = 2131297231;

    public static int vip_bt = 2131297232;

    public static int vip_desc = 2131297233;

    public static int vip_expiration_date = 2131297234;

    public static int vip_header = 2131297235;

    public static int vip_identify = 2131297236;

    public static int vip_price = 2131297237;

    public static int vip_subtitle = 2131297238;

    public static int vip_title = 2131297239;

    public static int vip_transliteration_duration = 2131297240;

    public static int wav_controller = 2131297244;

    public static int wave = 2131297245;

    public static int wb_view = 2131297246;

    public static int wv_mind_map = 2131297259;

    public static int zxing_surface_view = 2131297265;

    private id() {}
  }

  public static final class layout {
    public static int activity_about_ai_card = 2131492909;

    public static int activity_ai_card_list = 2131492910;

    public static int activity_ai_card_setting = 2131492911;

    public static int activity_audio_details = 2131492912;

    public static int activity_bluetooth_connect = 2131492913;

    public static int activity_card_web = 2131492914;

    public static int activity_cloud_subscription_history = 2131492915;

    public static int activity_common_setting = 2131492916;

    public static int activity_customer_service_chat = 2131492917;

    public static int activity_email_binding = 2131492918;

    public static int activity_email_forget = 2131492919;

    public static int activity_email_login = 2131492920;

    public static int activity_email_register = 2131492921;

    public static int activity_feed_back = 2131492922;

    public static int activity_guide = 2131492923;

    public static int activity_guide_1 = 2131492924;

    public static int activity_guide_2 = 2131492925;

    public static int activity_guide_3 = 2131492926;

    public static int activity_login_layout = 2131492927;

    public static int activity_login_manager = 2131492928;

    public static int activity_logout_step_one = 2131492929;

    public static int activity_logout_step_three = 2131492930;

    public static int activity_logout_step_two = 2131492931;

    public static int activity_main = 2131492932;

    public static int activity_mine_lexicon = 2131492933;

    public static int activity_mine_template = 2131492934;

    public static int activity_password_forget = 2131492935;

    public static int activity_persional = 2131492936;

    public static int activity_recharge_history = 2131492937;

    public static int activity_recording = 2131492938;

    public static int activity_scan_qr = 2131492939;

    public static int activity_signin_method = 2131492940;

    public static int activity_splash = 2131492941;

    public static int activity_test = 2131492942;

    public static int activity_transcribe_records = 2131492943;

    public static int activity_transcription = 2131492944;

    public static int activity_translation = 2131492945;

    public static int activity_translation_c = 2131492946;

    public static int activity_update_password = 2131492947;

    public static int activity_vip_ai_card = 2131492948;

    public static int activity_vip_chi_me = 2131492949;

    public static int activity_web = 2131492950;

    public static int ask_ai_layout = 2131492951;

    public static int audio_detail_title_layout = 2131492952;

    public static int custom_pager_drawer = 2131492956;

    public static int dialog_confirm = 2131492972;

    public static int dialog_loading = 2131492973;

    public static int dialog_notice = 2131492974;

    public static int dialog_translation_c_history = 2131492975;

    public static int fragment_details1 = 2131492976;

    public static int fragment_details2 = 2131492977;

    public static int fragment_details3 = 2131492978;

    public static int fragment_details4 = 2131492979;

    public static int fragment_home = 2131492980;

    public static int fragment_mine = 2131492981;

    public static int fragment_order = 2131492982;

    public static int home_bottom_control = 2131492983;

    public static int item_ans_layout = 2131492984;

    public static int item_ask_layout = 2131492985;

    public static int item_ble_device_layout = 2131492986;

    public static int item_bottom_image_layout = 2131492987;

    public static int item_bottom_select_layout = 2131492988;

    public static int item_business_card_layout = 2131492989;

    public static int item_cloud_subscription_record = 2131492990;

    public static int item_email_layout = 2131492991;

    public static int item_export_select_layout = 2131492992;

    public static int item_folder_layout = 2131492993;

    public static int item_folder_string_layout = 2131492994;

    public static int item_home_file = 2131492995;

    public static int item_language_select_layout = 2131492996;

    public static int item_menu = 2131492997;

    public static int item_mul_check_layout = 2131492998;

    public static int item_mul_select_layout = 2131492999;

    public static int item_recharge_record_layout = 2131493000;

    public static int item_think_layout = 2131493001;

    public static int item_translite_layout = 2131493002;

    public static int item_vip_bottom_layout = 2131493003;

    public static int item_vip_duration = 2131493004;

    public static int item_vip_four = 2131493005;

    public static int item_vip_one = 2131493006;

    public static int item_vip_price = 2131493007;

    public static int item_vip_subscribe = 2131493008;

    public static int item_vip_three = 2131493009;

    public static int item_vip_two = 2131493010;

    public static int layout_toast_custom = 2131493011;

    public static int popup_add_center_layout = 2131493082;

    public static int popup_attach_layout = 2131493083;

    public static int popup_attach_list = 2131493084;

    public static int popup_bottom_apple = 2131493085;

    public static int popup_bottom_bluetooth = 2131493086;

    public static int popup_bottom_common_select = 2131493087;

    public static int popup_bottom_delete = 2131493088;

    public static int popup_bottom_export = 2131493089;

    public static int popup_bottom_export_list = 2131493090;

    public static int popup_bottom_list = 2131493091;

    public static int popup_bottom_list_title = 2131493092;

    public static int popup_bottom_photo = 2131493093;

    public static int popup_center_bind_error = 2131493094;

    public static int popup_center_common = 2131493095;

    public static int popup_center_copy = 2131493096;

    public static int popup_center_input = 2131493097;

    public static int popup_center_login = 2131493098;

    public static int popup_center_privacy_first = 2131493099;

    public static int popup_email = 2131493100;

    public static int popup_folder_layout = 2131493101;

    public static int popup_pay_duration_layout = 2131493102;

    public static int popup_pay_subscribe_layout = 2131493103;

    public static int popup_rename_file = 2131493104;

    public static int side_bar_add = 2131493108;

    public static int side_bar_check_type = 2131493109;

    public static int side_bar_folder1 = 2131493110;

    public static int side_bar_folder2 = 2131493111;

    public static int side_bar_line = 2131493112;

    public static int side_bar_search = 2131493113;

    public static int side_bar_string = 2131493114;

    public static int tab_controller_layout = 2131493116;

    public static int update_password_input = 2131493124;

    public static int view_details1_status = 2131493126;

    public static int view_empty_data = 2131493127;

    public static int view_nav_bottom = 2131493128;

    public static int view_password_input = 2131493129;

    public static int view_sms_input = 2131493130;

    public static int view_title_layout = 2131493131;

    public static int vip_bottom_list = 2131493132;

    public static int vip_card_normal = 2131493133;

    public static int vip_card_pro = 2131493134;

    public static int vip_card_pro_pay = 2131493135;

    public static int vip_card_start = 2131493136;

    public static int vip_card_unlimit = 2131493137;

    public static int vip_card_unlimit_pay = 2131493138;

    public static int wave_controller_layout = 2131493140;

    public static int window_voice = 2131493141;

    public static int zxing_camera = 2131493142;

    private layout() {}
  }

  public static final class mipmap {
    public static int about_logo = 2131689472;

    public static int about_logo1 = 2131689473;

    public static int about_logo2 = 2131689474;

    public static int about_logo3 = 2131689475;

    public static int about_logo4 = 2131689476;

    public static int about_logo5 = 2131689477;

    public static int about_logo6 = 2131689478;

    public static int activation_code = 2131689479;

    public static int active_card_bg = 2131689480;

    public static int anim_translation = 2131689481;

    public static int apple = 2131689482;

    public static int apple_login = 2131689483;

    public static int apple_popup_close = 2131689484;

    public static int apple_popup_logo = 2131689485;

    public static int arrow_down = 2131689486;

    public static int arrow_right = 2131689487;

    public static int ask_ai_anniu_0 = 2131689488;

    public static int ask_ai_anniu_1 = 2131689489;

    public static int ask_ai_audio = 2131689490;

    public static int ask_ai_bg = 2131689491;

    public static int ask_ai_icon = 2131689492;

    public static int ask_ai_keyb = 2131689493;

    public static int ask_ai_send = 2131689494;

    public static int ask_ai_yuanhu_0 = 2131689495;

    public static int ask_ai_yuanhu_1 = 2131689496;

    public static int audio_player_horn = 2131689497;

    public static int audio_recording_icon = 2131689498;

    public static int audio_start_icon = 2131689499;

    public static int audio_tab1 = 2131689500;

    public static int audio_tab1_select = 2131689501;

    public static int audio_tab2 = 2131689502;

    public static int audio_tab2_select = 2131689503;

    public static int audio_tab3 = 2131689504;

    public static int audio_tab3_select = 2131689505;

    public static int audio_tab4 = 2131689506;

    public static int audio_tab4_select = 2131689507;

    public static int b_card_top = 2131689508;

    public static int battery1 = 2131689509;

    public static int battery10 = 2131689510;

    public static int battery2 = 2131689511;

    public static int battery3 = 2131689512;

    public static int battery4 = 2131689513;

    public static int battery5 = 2131689514;

    public static int battery6 = 2131689515;

    public static int battery7 = 2131689516;

    public static int battery8 = 2131689517;

    public static int battery9 = 2131689518;

    public static int bg_custom_dialog = 2131689519;

    public static int bg_splash = 2131689520;

    public static int bg_vip_top = 2131689521;

    public static int bg_web = 2131689522;

    public static int ble_device_open = 2131689523;

    public static int ble_device_phone = 2131689524;

    public static int ble_search = 2131689525;

    public static int blue_right_icon = 2131689526;

    public static int btn_member_view = 2131689527;

    public static int calendar = 2131689528;

    public static int card_add = 2131689529;

    public static int card_checked = 2131689530;

    public static int card_edit = 2131689531;

    public static int card_email = 2131689532;

    public static int card_phone = 2131689533;

    public static int card_setting = 2131689534;

    public static int card_un_check = 2131689535;

    public static int card_web_bg = 2131689536;

    public static int center = 2131689537;

    public static int center_icon1 = 2131689538;

    public static int center_icon2 = 2131689539;

    public static int center_icon3 = 2131689540;

    public static int center_icon4 = 2131689541;

    public static int center_icon5 = 2131689542;

    public static int center_icon6 = 2131689543;

    public static int charge_card = 2131689544;

    public static int check_select = 2131689545;

    public static int check_unselect = 2131689546;

    public static int connected = 2131689547;

    public static int copy = 2131689548;

    public static int copy_summary = 2131689549;

    public static int copy_transliteration = 2131689550;

    public static int copy_white = 2131689551;

    public static int crop = 2131689552;

    public static int default_head = 2131689553;

    public static int default_img = 2131689554;

    public static int docx_icon = 2131689555;

    public static int down_triangle = 2131689556;

    public static int email = 2131689557;

    public static int email_icon = 2131689558;

    public static int email_login = 2131689559;

    public static int email_register = 2131689560;

    public static int empty_recharge_history = 2131689561;

    public static int empty_transcribe_record = 2131689562;

    public static int end15 = 2131689563;

    public static int exchange = 2131689564;

    public static int exclamation_mark_icon = 2131689565;

    public static int export_audio = 2131689566;

    public static int export_mind = 2131689567;

    public static int export_summary = 2131689568;

    public static int export_transliteration = 2131689569;

    public static int eye_close = 2131689570;

    public static int eye_open = 2131689571;

    public static int fast_forward_icon = 2131689572;

    public static int file = 2131689573;

    public static int file_arrow = 2131689574;

    public static int file_check = 2131689575;

    public static int file_clound = 2131689576;

    public static int file_un_category = 2131689577;

    public static int file_uncheck = 2131689578;

    public static int folder_add = 2131689579;

    public static int folder_all = 2131689580;

    public static int folder_check = 2131689581;

    public static int folder_other = 2131689582;

    public static int forget_password = 2131689583;

    public static int google = 2131689584;

    public static int google_login = 2131689585;

    public static int google_pay_logo = 2131689586;

    public static int gray_down_triangle = 2131689587;

    public static int guide_1_1 = 2131689588;

    public static int guide_1_2 = 2131689589;

    public static int guide_2_1 = 2131689590;

    public static int guide_2_2 = 2131689591;

    public static int guide_2_3 = 2131689592;

    public static int guide_3_1 = 2131689593;

    public static int guide_3_2 = 2131689594;

    public static int guide_3_3 = 2131689595;

    public static int home = 2131689596;

    public static int home_calendar_icon = 2131689597;

    public static int home_delete = 2131689598;

    public static int home_duration = 2131689599;

    public static int home_edit_name = 2131689600;

    public static int home_edit_name_gray = 2131689601;

    public static int home_file_icon = 2131689602;

    public static int home_move = 2131689603;

    public static int home_rename = 2131689604;

    public static int home_search = 2131689605;

    public static int home_select = 2131689606;

    public static int home_sidebar_icon = 2131689607;

    public static int home_time_cost_badge = 2131689608;

    public static int horn_white = 2131689609;

    public static int ic_ai_summary = 2131689610;

    public static int ic_back = 2131689611;

    public static int ic_ble_search = 2131689612;

    public static int ic_check = 2131689613;

    public static int ic_close = 2131689614;

    public static int ic_cloud_synchronization = 2131689615;

    public static int ic_edit = 2131689616;

    public static int ic_enter = 2131689617;

    public static int ic_export_recording = 2131689618;

    public static int ic_history = 2131689619;

    public static int ic_launcher = 2131689620;

    public static int ic_launcher_round = 2131689621;

    public static int ic_loading = 2131689622;

    public static int ic_member_ai_noise_reduction = 2131689623;

    public static int ic_member_ai_qa = 2131689624;

    public static int ic_member_ai_summary = 2131689625;

    public static int ic_member_cloud_space = 2131689626;

    public static int ic_member_custom_summary = 2131689627;

    public static int ic_member_dialogue_translation = 2131689628;

    public static int ic_member_export_mind_map = 2131689629;

    public static int ic_member_export_recording = 2131689630;

    public static int ic_member_export_summary = 2131689631;

    public static int ic_member_export_transcription = 2131689632;

    public static int ic_member_instant_translation = 2131689633;

    public static int ic_member_mind_map = 2131689634;

    public static int ic_member_online_transcription = 2131689635;

    public static int ic_member_recording_transcription = 2131689636;

    public static int ic_member_transcription_time = 2131689637;

    public static int ic_member_translate_now = 2131689638;

    public static int ic_noise_reduction = 2131689639;

    public static int ic_qiehuan = 2131689640;

    public static int ic_record = 2131689641;

    public static int ic_refresh = 2131689642;

    public static int ic_seaech_error = 2131689643;

    public static int ic_select = 2131689644;

    public static int ic_share = 2131689645;

    public static int ic_simultaneous_interpretation = 2131689646;

    public static int ic_summary = 2131689647;

    public static int ic_transcription_duration = 2131689648;

    public static int ic_translation_audio = 2131689649;

    public static int ic_translation_back = 2131689650;

    public static int ic_translation_bg = 2131689651;

    public static int ic_translation_bg1 = 2131689652;

    public static int ic_translation_rota = 2131689653;

    public static int ic_translation_stop = 2131689654;

    public static int ic_uncheck = 2131689655;

    public static int ic_ununited = 2131689656;

    public static int ic_wechar = 2131689657;

    public static int info_camera = 2131689658;

    public static int info_logo = 2131689659;

    public static int iv_back_white = 2131689660;

    public static int iv_more = 2131689661;

    public static int jpeg_icon = 2131689662;

    public static int language_logo = 2131689663;

    public static int lexicon_edit = 2131689664;

    public static int login_logo = 2131689665;

    public static int logout_password = 2131689666;

    public static int md_icon = 2131689667;

    public static int mine = 2131689668;

    public static int mine_bg = 2131689669;

    public static int mine_icon1 = 2131689670;

    public static int mine_icon2 = 2131689671;

    public static int mine_icon3 = 2131689672;

    public static int mine_icon4 = 2131689673;

    public static int mine_icon5 = 2131689674;

    public static int mine_icon6 = 2131689675;

    public static int mine_icon7 = 2131689676;

    public static int mine_icon9 = 2131689677;

    public static int mine_select = 2131689678;

    public static int more = 2131689679;

    public static int mp3_icon = 2131689680;

    public static int no_file = 2131689681;

    public static int other_gif = 2131689682;

    public static int password = 2131689683;

    public static int pay_select = 2131689684;

    public static int pay_unselect = 2131689685;

    public static int pdf_icon = 2131689686;

    public static int qr = 2131689687;

    public static int qr_bg = 2131689688;

    public static int qr_coding = 2131689689;

    public static int realtime_transcription_start = 2131689690;

    public static int realtime_transcription_starting = 2131689691;

    public static int search = 2131689692;

    public static int setting_icon1 = 2131689693;

    public static int setting_icon2 = 2131689694;

    public static int setting_icon3 = 2131689695;

    public static int setting_icon4 = 2131689696;

    public static int setting_icon5 = 2131689697;

    public static int setting_icon6 = 2131689698;

    public static int setting_icon7 = 2131689699;

    public static int setting_icon8 = 2131689700;

    public static int setting_switch_close = 2131689701;

    public static int setting_switch_open = 2131689702;

    public static int share = 2131689703;

    public static int small_card = 2131689704;

    public static int small_link = 2131689705;

    public static int sms_shield = 2131689706;

    public static int spt_icon = 2131689707;

    public static int start15 = 2131689708;

    public static int summary_icon1 = 2131689709;

    public static int summary_icon10 = 2131689710;

    public static int summary_icon11 = 2131689711;

    public static int summary_icon12 = 2131689712;

    public static int summary_icon13 = 2131689713;

    public static int summary_icon14 = 2131689714;

    public static int summary_icon15 = 2131689715;

    public static int summary_icon16 = 2131689716;

    public static int summary_icon17 = 2131689717;

    public static int summary_icon18 = 2131689718;

    public static int summary_icon19 = 2131689719;

    public static int summary_icon2 = 2131689720;

    public static int summary_icon20 = 2131689721;

    public static int summary_icon21 = 2131689722;

    public static int summary_icon22 = 2131689723;

    public static int summary_icon23 = 2131689724;

    public static int summary_icon24 = 2131689725;

    public static int summary_icon25 = 2131689726;

    public static int summary_icon26 = 2131689727;

    public static int summary_icon27 = 2131689728;

    public static int summary_icon28 = 2131689729;

    public static int summary_icon29 = 2131689730;

    public static int summary_icon3 = 2131689731;

    public static int summary_icon30 = 2131689732;

    public static int summary_icon4 = 2131689733;

    public static int summary_icon5 = 2131689734;

    public static int summary_icon6 = 2131689735;

    public static int summary_icon7 = 2131689736;

    public static int summary_icon8 = 2131689737;

    public static int summary_icon9 = 2131689738;

    public static int template_add = 2131689739;

    public static int template_edit = 2131689740;

    public static int time = 2131689741;

    public static int trans_header_icon1 = 2131689742;

    public static int trans_header_icon2 = 2131689743;

    public static int trans_header_icon3 = 2131689744;

    public static int trans_header_icon4 = 2131689745;

    public static int transliteration_bg = 2131689746;

    public static int transliteration_failed_icon = 2131689747;

    public static int transliteration_icon = 2131689748;

    public static int transliteration_now_icon = 2131689749;

    public static int transliteration_pay_bg = 2131689750;

    public static int txt_icon = 2131689751;

    public static int update_password = 2131689752;

    public static int vip_b_bg = 2131689753;

    public static int vip_b_close = 2131689754;

    public static int vip_b_icon1 = 2131689755;

    public static int vip_b_icon2 = 2131689756;

    public static int vip_b_icon3 = 2131689757;

    public static int vip_b_icon4 = 2131689758;

    public static int vip_b_icon5 = 2131689759;

    public static int vip_b_icon6 = 2131689760;

    public static int vip_b_icon7 = 2131689761;

    public static int vip_b_icon8 = 2131689762;

    public static int vip_bg = 2131689763;

    public static int vip_check_white = 2131689764;

    public static int vip_check_yellow = 2131689765;

    public static int vip_left = 2131689766;

    public static int vip_member_bg = 2131689767;

    public static int vip_pro_bg = 2131689768;

    public static int vip_pro_logo = 2131689769;

    public static int vip_right = 2131689770;

    public static int vip_slogan = 2131689771;

    public static int vip_star = 2131689772;

    public static int vip_start_bg = 2131689773;

    public static int vip_start_logo = 2131689774;

    public static int vip_unlimit_bg = 2131689775;

    public static int vip_unlimit_logo = 2131689776;

    public static int vip_unlimit_pay_bg = 2131689777;

    public static int voice_gray = 2131689778;

    public static int voice_recording = 2131689779;

    public static int voice_start = 2131689780;

    public static int voice_translation = 2131689781;

    public static int voice_white = 2131689782;

    private mipmap() {}
  }

  public static final class string {
    public static int about_aicard = 2131886107;

    public static int active_ai_card_desc = 2131886108;

    public static int add = 2131886109;

    public static int agree_to_the_agreement = 2131886110;

    public static int ai_business_card = 2131886111;

    public static int ai_card_member = 2131886112;

    public static int ai_card_setting = 2131886113;

    public static int ai_card_web = 2131886114;

    public static int ai_generated_transcription_and_summarization = 2131886115;

    public static int ai_new_card = 2131886116;

    public static int ai_noise_reduction = 2131886117;

    public static int ai_setting_electricity = 2131886118;

    public static int ai_summary = 2131886119;

    public static int ai_web_desc = 2131886120;

    public static int all_files = 2131886121;

    public static int all_selected_files_uploaded = 2131886122;

    public static int already_selected = 2131886123;

    public static int and = 2131886124;

    public static int api_error_account_not_find = 2131886126;

    public static int api_error_parameter_missing = 2131886127;

    public static int api_error_user_info_error = 2131886128;

    public static int api_error_user_is_delete = 2131886129;

    public static int api_error_user_is_exist = 2131886130;

    public static int api_error_user_is_frozen = 2131886131;

    public static int api_error_user_not_find = 2131886132;

    public static int api_error_verify_code_error = 2131886133;

    public static int app_name = 2131886134;

    public static int apple_ai_login_desc = 2131886136;

    public static int apple_id_login = 2131886137;

    public static int ask_ai = 2131886138;

    public static int ask_ai_tip = 2131886139;

    public static int basic_recording_capabilities = 2131886140;

    public static int bind_equipment_error_change_device = 2131886141;

    public static int bind_equipment_error_change_login = 2131886142;

    public static int bind_equipment_error_default = 2131886143;

    public static int bind_equipment_error_device_banned = 2131886144;

    public static int bind_equipment_error_device_bundled = 2131886145;

    public static int bind_equipment_error_device_not_find = 2131886146;

    public static int bind_equipment_error_sn = 2131886147;

    public static int bind_equipment_error_title = 2131886148;

    public static int binding_now = 2131886149;

    public static int ble_connect_desc = 2131886150;

    public static int ble_connect_success = 2131886151;

    public static int ble_search = 2131886152;

    public static int ble_search_desc1 = 2131886153;

    public static int ble_search_desc2 = 2131886154;

    public static int ble_search_desc3 = 2131886155;

    public static int ble_step1 = 2131886156;

    public static int ble_step2 = 2131886157;

    public static int ble_step_one_end = 2131886158;

    public static int ble_step_one_middle = 2131886159;

    public static int ble_step_one_start = 2131886160;

    public static int ble_step_three_end = 2131886161;

    public static int ble_step_three_middle = 2131886162;

    public static int ble_step_three_start = 2131886163;

    public static int ble_step_two_end = 2131886164;

    public static int ble_step_two_start = 2131886165;

    public static int bluetooth_name = 2131886166;

    public static int bluetooth_sn = 2131886167;

    public static int business_card = 2131886174;

    public static int buy = 2131886175;

    public static int call = 2131886176;

    public static int camera_album = 2131886184;

    public static int camera_cancel = 2131886185;

    public static int camera_desc = 2131886186;

    public static int camera_take = 2131886187;

    public static int can_not_open = 2131886188;

    public static int cancel = 2131886189;

    public static int cancel_cloud = 2131886190;

    public static int cancel_cloud_sync_success = 2131886191;

    public static int cancel_connect = 2131886192;

    public static int change_password = 2131886193;

    public static int change_password_unavailable = 2131886194;

    public static int chime_device = 2131886198;

    public static int choose_file = 2131886199;

    public static int cloud_download_confirm = 2131886201;

    public static int cloud_download_progress = 2131886202;

    public static int cloud_download_to_local = 2131886203;

    public static int cloud_file_expired = 2131886204;

    public static int cloud_space = 2131886205;

    public static int cloud_storage_expire_active = 2131886206;

    public static int cloud_storage_expire_auto_renewing = 2131886207;

    public static int cloud_storage_expire_on = 2131886208;

    public static int cloud_storage_expired = 2131886209;

    public static int cloud_storage_expired_on = 2131886210;

    public static int cloud_storage_not_activated = 2131886211;

    public static int cloud_storage_not_activated_hint = 2131886212;

    public static int cloud_storage_subscription = 2131886213;

    public static int cloud_storage_usage_value = 2131886214;

    public static int cloud_subscription_cancel_confirm = 2131886215;

    public static int cloud_subscription_cancel_success = 2131886216;

    public static int cloud_subscription_cancel_time = 2131886217;

    public static int cloud_subscription_current_plan = 2131886218;

    public static int cloud_subscription_effective_time = 2131886219;

    public static int cloud_subscription_expire_time = 2131886220;

    public static int cloud_subscription_history = 2131886221;

    public static int cloud_subscription_plan_monthly_format = 2131886222;

    public static int cloud_subscription_plan_yearly_format = 2131886223;

    public static int cloud_subscription_record_cancel = 2131886224;

    public static int cloud_subscription_same_plan_active = 2131886225;

    public static int cloud_subscription_status_active = 2131886226;

    public static int cloud_subscription_status_canceled = 2131886227;

    public static int cloud_subscription_status_expired = 2131886228;

    public static int cloud_subscription_status_grace = 2131886229;

    public static int cloud_subscription_status_pending = 2131886230;

    public static int cloud_subscription_successful = 2131886231;

    public static int cloud_subscription_sync_timeout = 2131886232;

    public static int cloud_subscription_syncing = 2131886233;

    public static int cloud_subscription_unavailable = 2131886234;

    public static int cloud_subscription_wechat_only = 2131886235;

    public static int cloud_synchronization = 2131886236;

    public static int cloud_upload_progress = 2131886237;

    public static int cloud_upload_result = 2131886238;

    public static int come_from = 2131886239;

    public static int common_setting = 2131886256;

    public static int common_setting_desc = 2131886257;

    public static int common_user = 2131886260;

    public static int complete = 2131886261;

    public static int computer_url = 2131886262;

    public static int confirm = 2131886263;

    public static int confirm_disconnect_device = 2131886264;

    public static int confirm_password = 2131886265;

    public static int connect = 2131886266;

    public static int connecting = 2131886267;

    public static int contrast = 2131886268;

    public static int conversation_translation = 2131886269;

    public static int copy = 2131886270;

    public static int copy_failed = 2131886271;

    public static int copy_success = 2131886272;

    public static int copy_summary = 2131886273;

    public static int copy_transliteration = 2131886275;

    public static int copy_type = 2131886276;

    public static int create = 2131886277;

    public static int create_business_card = 2131886278;

    public static int create_different_business_card = 2131886279;

    public static int create_folder = 2131886280;

    public static int create_folder_failed = 2131886281;

    public static int create_md_failed = 2131886282;

    public static int create_time = 2131886283;

    public static int current_device = 2131886284;

    public static int current_password = 2131886285;

    public static int custom_summary_input_hint = 2131886286;

    public static int custom_vocabulary = 2131886287;

    public static int customer_service_input_hint = 2131886288;

    public static int customer_service_replying = 2131886289;

    public static int customer_service_tip = 2131886290;

    public static int customer_service_title = 2131886291;

    public static int customize_summary_immediately = 2131886292;

    public static int day_for_free = 2131886293;

    public static int default_loading = 2131886294;

    public static int default_string = 2131886295;

    public static int delete_both = 2131886296;

    public static int delete_device_only = 2131886297;

    public static int delete_failed = 2131886298;

    public static int delete_failed_title = 2131886299;

    public static int delete_file_failed = 2131886300;

    public static int delete_file_failed_toast = 2131886301;

    public static int delete_local_only = 2131886302;

    public static int delete_partial_success = 2131886303;

    public static int delete_success = 2131886304;

    public static int deselect_all = 2131886305;

    public static int details_info = 2131886306;

    public static int device_disconnect_failed = 2131886307;

    public static int device_disconnected_success = 2131886308;

    public static int device_name = 2131886309;

    public static int device_not_connected = 2131886310;

    public static int device_not_found = 2131886311;

    public static int dollars = 2131886312;

    public static int download_connection_failed = 2131886313;

    public static int download_create_file_failed = 2131886314;

    public static int download_data_incomplete = 2131886315;

    public static int download_failed_title = 2131886316;

    public static int download_get_data_failed = 2131886317;

    public static int download_in_progress = 2131886318;

    public static int download_info_lost = 2131886319;

    public static int download_timeout = 2131886320;

    public static int download_transcode_failed = 2131886321;

    public static int download_unknown_error = 2131886322;

    public static int edit = 2131886323;

    public static int edit_nickname = 2131886324;

    public static int email = 2131886325;

    public static int email_address = 2131886326;

    public static int email_hint = 2131886327;

    public static int email_password_hint = 2131886328;

    public static int email_register_hint1 = 2131886329;

    public static int email_register_hint2 = 2131886330;

    public static int email_register_hint3 = 2131886331;

    public static int email_register_hint4 = 2131886332;

    public static int email_register_hint5 = 2131886333;

    public static int email_register_hint6 = 2131886334;

    public static int email_register_hint7 = 2131886335;

    public static int email_register_hint8 = 2131886336;

    public static int empty_transcribe_records = 2131886337;

    public static int enter_app = 2131886338;

    public static int exchange = 2131886341;

    public static int exit_login = 2131886342;

    public static int expiration_date = 2131886343;

    public static int export = 2131886344;

    public static int export_as = 2131886345;

    public static int export_audio = 2131886346;

    public static int export_failed = 2131886347;

    public static int export_mind = 2131886348;

    public static int export_success = 2131886349;

    public static int export_summary = 2131886350;

    public static int export_the_recording = 2131886351;

    public static int export_transcription_and_summary = 2131886352;

    public static int export_transliteration = 2131886353;

    public static int export_type = 2131886354;

    public static int facebook_follow = 2131886358;

    public static int feed_back = 2131886362;

    public static int feedback_contact_email = 2131886363;

    public static int feedback_email_invalid = 2131886364;

    public static int file_downing = 2131886365;

    public static int file_downing_dealing = 2131886366;

    public static int file_upload_failed = 2131886367;

    public static int file_uploading = 2131886368;

    public static int find_more = 2131886369;

    public static int firmware_version = 2131886370;

    public static int flashlight_off = 2131886371;

    public static int flashlight_on = 2131886372;

    public static int folder = 2131886373;

    public static int folder_contains_files = 2131886374;

    public static int folder_name_exists = 2131886375;

    public static int folder_not_exists = 2131886376;

    public static int forget_password = 2131886377;

    public static int found_devices = 2131886378;

    public static int free_transcription = 2131886379;

    public static int function_menu_time_deduction_tip = 2131886380;

    public static int generate_mind_maps = 2131886381;

    public static int generate_mind_now = 2131886382;

    public static int glossary = 2131886383;

    public static int go_active = 2131886384;

    public static int google = 2131886385;

    public static int google_billing_not_ready = 2131886386;

    public static int google_bind_existing_email_message = 2131886387;

    public static int google_bind_existing_email_title = 2131886388;

    public static int google_pay = 2131886389;

    public static int google_sign_in_failed = 2131886390;

    public static int guide_tips_1 = 2131886392;

    public static int guide_tips_2 = 2131886393;

    public static int guide_tips_3 = 2131886394;

    public static int hev_device = 2131886395;

    public static int hide_recordings = 2131886397;

    public static int history_record = 2131886398;

    public static int hold_down_speak = 2131886399;

    public static int hold_over_cards = 2131886400;

    public static int home = 2131886401;

    public static int home_delete = 2131886402;

    public static int home_delete_file = 2131886403;

    public static int home_edit_name = 2131886404;

    public static int home_move_file = 2131886405;

    public static int home_rename = 2131886406;

    public static int improve_transcription_quality = 2131886408;

    public static int industry_preference = 2131886409;

    public static int input_common_hint = 2131886410;

    public static int input_popup_way1 = 2131886411;

    public static int instagram_follow = 2131886412;

    public static int is_bound = 2131886413;

    public static int language_setting = 2131886415;

    public static int lexicon_desc = 2131886416;

    public static int link = 2131886417;

    public static int login = 2131886418;

    public static int login_apple = 2131886419;

    public static int login_desc = 2131886420;

    public static int login_email = 2131886421;

    public static int login_email_desc = 2131886422;

    public static int login_google = 2131886423;

    public static int login_google_content = 2131886424;

    public static int login_google_desc = 2131886425;

    public static int login_last_way = 2131886426;

    public static int login_manager = 2131886427;

    public static int login_privacy = 2131886428;

    public static int login_privacy1 = 2131886429;

    public static int login_privacy2 = 2131886430;

    public static int login_privacy_unchecked_tip = 2131886431;

    public static int login_type_email = 2131886432;

    public static int login_wechat = 2131886433;

    public static int logout_account = 2131886434;

    public static int logout_tip1 = 2131886435;

    public static int logout_tip2 = 2131886436;

    public static int logout_tip3 = 2131886437;

    public static int logout_tip4 = 2131886438;

    public static int logout_tip5 = 2131886439;

    public static int logout_tip6 = 2131886440;

    public static int logout_tip7 = 2131886441;

    public static int look_up_again = 2131886442;

    public static int manager_desc = 2131886459;

    public static int manager_note = 2131886460;

    public static int member_center = 2131886483;

    public static int member_center_cloud_subscription = 2131886484;

    public static int member_center_transcription_topup = 2131886485;

    public static int member_dialogue_translation = 2131886486;

    public static int member_export_transcription = 2131886487;

    public static int membership_benefits = 2131886488;

    public static int microphone_say = 2131886489;

    public static int mind_before_desc = 2131886490;

    public static int mind_mapping = 2131886491;

    public static int mine = 2131886492;

    public static int mine_lexicon = 2131886493;

    public static int mine_template = 2131886494;

    public static int mine_tip0 = 2131886495;

    public static int mine_tip1 = 2131886496;

    public static int mine_tip2 = 2131886497;

    public static int mine_tip3 = 2131886498;

    public static int mine_tip4 = 2131886499;

    public static int mine_tip5 = 2131886500;

    public static int mine_tip6 = 2131886501;

    public static int mine_tip7 = 2131886502;

    public static int mine_tip9 = 2131886503;

    public static int minute = 2131886504;

    public static int month = 2131886505;

    public static int month_deduct = 2131886506;

    public static int move = 2131886507;

    public static int move_to = 2131886508;

    public static int multiple_summary_structures = 2131886571;

    public static int name = 2131886572;

    public static int net_failed = 2131886573;

    public static int new_password = 2131886574;

    public static int next = 2131886575;

    public static int next_step = 2131886576;

    public static int nick_name = 2131886577;

    public static int no_account = 2131886578;

    public static int no_account_register = 2131886579;

    public static int no_any_folder = 2131886580;

    public static int no_audio_to_play = 2131886581;

    public static int no_cloud_subscription_history = 2131886582;

    public static int no_data = 2131886583;

    public static int no_device_connected = 2131886584;

    public static int no_file = 2131886585;

    public static int no_history_record = 2131886586;

    public static int no_package_available = 2131886587;

    public static int no_recharge_history = 2131886588;

    public static int normal_transliteration = 2131886589;

    public static int note = 2131886590;

    public static int official_social_media = 2131886591;

    public static int official_web = 2131886592;

    public static int online_customer_service = 2131886593;

    public static int only_vip = 2131886594;

    public static int or = 2131886595;

    public static int overview = 2131886596;

    public static int paid = 2131886597;

    public static int paid_transcription = 2131886598;

    public static int password = 2131886599;

    public static int password_changed_successfully = 2131886600;

    public static int password_confirm_mismatch = 2131886601;

    public static int password_error_tip = 2131886602;

    public static int password_fields_required = 2131886603;

    public static int pay = 2131886609;

    public static int pay_cancel = 2131886610;

    public static int pay_fail = 2131886611;

    public static int pay_suc = 2131886612;

    public static int pay_type = 2131886613;

    public static int pending_payment = 2131886614;

    public static int pending_transcription = 2131886615;

    public static int permission_tip1 = 2131886616;

    public static int permission_tip2 = 2131886617;

    public static int permission_tip3 = 2131886618;

    public static int permission_tip4 = 2131886619;

    public static int person_info = 2131886620;

    public static int person_tip1 = 2131886621;

    public static int person_tip2 = 2131886622;

    public static int person_tip3 = 2131886623;

    public static int person_tip4 = 2131886624;

    public static int person_tip6 = 2131886625;

    public static int person_tip7 = 2131886626;

    public static int play_failed = 2131886627;

    public static int please_enable_bluetooth = 2131886628;

    public static int please_selected = 2131886629;

    public static int port = 2131886630;

    public static int privacy_first_dialog_agree = 2131886631;

    public static int privacy_first_dialog_disagree = 2131886632;

    public static int privacy_first_dialog_prefix = 2131886633;

    public static int privacy_first_dialog_suffix = 2131886634;

    public static int privacy_first_dialog_title = 2131886635;

    public static int privacy_policy = 2131886636;

    public static int pro_member = 2131886637;

    public static int product_info_not_initialized = 2131886638;

    public static int purchase = 2131886639;

    public static int putonghua = 2131886640;

    public static int qiaimu_payment_contact_hint = 2131886641;

    public static int ques_desc = 2131886642;

    public static int ques_specific_desc = 2131886643;

    public static int questions_answers = 2131886644;

    public static int rating_feedback = 2131886645;

    public static int re_transcription = 2131886646;

    public static int read_terms = 2131886647;

    public static int realtime_transcription = 2131886648;

    public static int realtime_transcription_insufficient_message = 2131886649;

    public static int realtime_translation = 2131886650;

    public static int recharge = 2131886651;

    public static int recharge_history = 2131886652;

    public static int recording = 2131886653;

    public static int recording_controls = 2131886654;

    public static int recording_file_suffix = 2131886655;

    public static int recording_mode = 2131886656;

    public static int recording_save_failed = 2131886657;

    public static int recording_saved_path = 2131886658;

    public static int recording_success = 2131886659;

    public static int refuse_permissions = 2131886660;

    public static int register = 2131886661;

    public static int register_now = 2131886662;

    public static int register_type_email = 2131886663;

    public static int remainder_time = 2131886664;

    public static int remaining_time_refresh_failed = 2131886665;

    public static int remaining_transcription_time = 2131886666;

    public static int remaining_transcription_time1 = 2131886667;

    public static int remaining_transcription_time2 = 2131886668;

    public static int remaining_transcription_time3 = 2131886669;

    public static int remaining_transcription_time4 = 2131886670;

    public static int remaining_transcription_time_hms = 2131886671;

    public static int rename_failed = 2131886672;

    public static int required = 2131886673;

    public static int retry_delete = 2131886674;

    public static int retry_download = 2131886675;

    public static int rule = 2131886676;

    public static int save = 2131886677;

    public static int save2 = 2131886678;

    public static int save_local = 2131886679;

    public static int save_recording_confirm_message = 2131886680;

    public static int save_recording_confirm_title = 2131886681;

    public static int scan_qr_desc = 2131886682;

    public static int search = 2131886683;

    public static int search_audio_source_language = 2131886684;

    public static int search_in_all = 2131886685;

    public static int search_not_empty = 2131886687;

    public static int search_translation_language = 2131886688;

    public static int select_all = 2131886692;

    public static int select_audio_source_language = 2131886693;

    public static int select_email_app = 2131886694;

    public static int select_the_transcription_method = 2131886695;

    public static int select_translation_language = 2131886696;

    public static int select_type_transcription = 2131886697;

    public static int select_you_need = 2131886698;

    public static int setting_card_first = 2131886699;

    public static int share = 2131886700;

    public static int sign_in_method = 2131886703;

    public static int sign_in_method_desc = 2131886704;

    public static int simultaneous_interpretation = 2131886705;

    public static int slide_up_cancel_send = 2131886706;

    public static int sort_type = 2131886707;

    public static int space_management = 2131886708;

    public static int speak_here = 2131886709;

    public static int speaker = 2131886710;

    public static int special_transliteration = 2131886711;

    public static int splash_text = 2131886712;

    public static int start_member = 2131886713;

    public static int statute = 2131886715;

    public static int still_not_found = 2131886716;

    public static int stop_speak_here = 2131886717;

    public static int storage_unit_gb = 2131886718;

    public static int subscribe_desc = 2131886719;

    public static int summary = 2131886720;

    public static int summary_before_desc = 2131886721;

    public static int summary_immediately = 2131886722;

    public static int summary_now = 2131886723;

    public static int sure_delete_file = 2131886724;

    public static int template_create = 2131886725;

    public static int template_desc = 2131886726;

    public static int tiktok_follow = 2131886727;

    public static int tip = 2131886728;

    public static int transcribe_records = 2131886729;

    public static int transcription_time = 2131886730;

    public static int transcription_tips = 2131886731;

    public static int translate_instantly = 2131886732;

    public static int translation_desc = 2131886733;

    public static int transliteration = 2131886734;

    public static int transliteration_failed = 2131886735;

    public static int transliteration_failed_desc = 2131886736;

    public static int transliteration_immediately = 2131886737;

    public static int transliteration_now = 2131886738;

    public static int transliteration_now_desc = 2131886739;

    public static int type_email_binding = 2131886740;

    public static int un_apply_play_speed = 2131886749;

    public static int un_category = 2131886750;

    public static int un_expiration_date = 2131886751;

    public static int un_setting = 2131886752;

    public static int un_setting_card = 2131886753;

    public static int unconnect = 2131886754;

    public static int unfind_email_app = 2131886755;

    public static int unknown_device = 2131886756;

    public static int unlimited_member = 2131886757;

    public static int up_send = 2131886758;

    public static int update_password = 2131886759;

    public static int update_time = 2131886760;

    public static int upgrade_get_more = 2131886761;

    public static int upgrade_to_activate_membership = 2131886762;

    public static int upgrage_desc = 2131886763;

    public static int upgrage_vip = 2131886764;

    public static int upload_cloud = 2131886765;

    public static int uploading = 2131886766;

    public static int usage = 2131886767;

    public static int user_agreement = 2131886768;

    public static int user_center_cloud_storage = 2131886769;

    public static int user_center_recharge_now = 2131886770;

    public static int user_center_vip_card_desc = 2131886771;

    public static int user_not_logged_in = 2131886772;

    public static int vip_b_rv_desc1 = 2131886773;

    public static int vip_b_rv_desc2 = 2131886774;

    public static int vip_b_rv_desc3 = 2131886775;

    public static int vip_b_rv_desc4 = 2131886776;

    public static int vip_b_rv_desc5 = 2131886777;

    public static int vip_b_rv_desc6 = 2131886778;

    public static int vip_b_rv_desc7 = 2131886779;

    public static int vip_bottom_desc = 2131886780;

    public static int vip_bottom_title = 2131886781;

    public static int vip_button = 2131886782;

    public static int vip_details_desc1 = 2131886783;

    public static int vip_details_desc2 = 2131886784;

    public static int vip_details_tip1 = 2131886785;

    public static int vip_details_tip2 = 2131886786;

    public static int vip_details_tip3 = 2131886787;

    public static int vip_details_tip4 = 2131886788;

    public static int vip_details_tip5 = 2131886789;

    public static int vip_details_tip6 = 2131886790;

    public static int vip_details_tip7 = 2131886791;

    public static int vip_details_tip8 = 2131886792;

    public static int vip_details_tip9 = 2131886793;

    public static int vip_list_tip1 = 2131886794;

    public static int vip_list_tip10 = 2131886795;

    public static int vip_list_tip11 = 2131886796;

    public static int vip_list_tip12 = 2131886797;

    public static int vip_list_tip13 = 2131886798;

    public static int vip_list_tip14 = 2131886799;

    public static int vip_list_tip15 = 2131886800;

    public static int vip_list_tip16 = 2131886801;

    public static int vip_list_tip2 = 2131886802;

    public static int vip_list_tip3 = 2131886803;

    public static int vip_list_tip4 = 2131886804;

    public static int vip_list_tip5 = 2131886805;

    public static int vip_list_tip6 = 2131886806;

    public static int vip_list_tip7 = 2131886807;

    public static int vip_list_tip8 = 2131886808;

    public static int vip_list_tip9 = 2131886809;

    public static int vip_tip1 = 2131886810;

    public static int vip_tip2 = 2131886811;

    public static int vip_user = 2131886812;

    public static int voice_activation = 2131886813;

    public static int waiting_for_payment = 2131886814;

    public static int x_follow = 2131886816;

    public static int year = 2131886823;

    public static int year_deduct = 2131886824;

    private string() {}
  }

  public static final class style {
    public static int Base_Theme_AICard = 2131951692;

    public static int ClickText = 2131951908;

    public static int ContentText = 2131951909;

    public static int DashedLine = 2131951910;

    public static int DashedLineGray = 2131951911;

    public static int EditText = 2131951912;

    public static int HorizontalLine = 2131951913;

    public static int LittleTitleText = 2131951914;

    public static int PasswordStyle = 2131951953;

    public static int SplashAppTheme = 2131952049;

    public static int Theme_AICard = 2131952170;

    public static int TitleText = 2131952388;

    public static int TitleViewStyle = 2131952389;

    public static int VerticalLine = 2131952390;

    public static int loading_dialog = 2131952772;

    private style() {}
  }

  public static final class styleable {
    public static int[] EmailAutoCompleteView = new int[] {2130969013};

    public static int EmailAutoCompleteView_emailSuffixesArray = 0;

    public static int[] EmptyDataView = new int[] {2130969015, 2130969016};

    public static int EmptyDataView_emptyImage = 0;

    public static int EmptyDataView_emptyText = 1;

    public static int[] GradientTextView =
        new int[] {2130968764, 2130969018, 2130969650, 2130969907};

    public static int GradientTextView_centerColor = 0;

    public static int GradientTextView_endColor = 1;

    public static int GradientTextView_startColor = 2;

    public static int GradientTextView_verticalGradient = 3;

    public static int[] PasswordEditText =
        new int[] {
          2130969140, 2130969519, 2130969525, 2130969554, 2130969916
        };

    public static int PasswordEditText_hideIcon = 0;

    public static int PasswordEditText_passwordHintText = 1;

    public static int PasswordEditText_passwordVisible = 2;

    public static int PasswordEditText_pstBackground = 3;

    public static int PasswordEditText_visibleIcon = 4;

    public static int[] TitleInputView = new int[] {2130968908, 2130969822};

    public static int TitleInputView_contentInputText = 0;

    public static int TitleInputView_titleInputText = 1;

    public static int[] TitleSelectView = new int[] {2130968923, 2130969830};

    public static int TitleSelectView_contentSelectText = 0;

    public static int TitleSelectView_titleSelectText = 1;

    public static int[] TitleView =
        new int[] {
          2130969302, 2130969818, 2130969831, 2130969832, 2130969833, 2130969835, 2130969837,
          2130969839, 2130969840
        };

    public static int TitleView_leftIcon = 0;

    public static int TitleView_titleBoldStyle = 1;

    public static int TitleView_titleSubImage = 2;

    public static int TitleView_titleSubText = 3;

    public static int TitleView_titleText = 4;

    public static int TitleView_titleTextColor = 5;

    public static int TitleView_titleTextSize = 6;

    public static int TitleView_titleTextSubColor = 7;

    public static int TitleView_titleTextSubSize = 8;

    public static int[] UpdatePswEditText = new int[] {2130969555, 2130969556};

    public static int UpdatePswEditText_pswHintText = 0;

    public static int UpdatePswEditText_pswShowBg = 1;

    private styleable() {}
  }

  public static final class xml {
    public static int backup_rules = 2132082688;

    public static int data_extraction_rules = 2132082690;

    public static int file_path = 2132082691;

    public static int network_security_config = 2132082693;

    private xml() {}
  }
}
