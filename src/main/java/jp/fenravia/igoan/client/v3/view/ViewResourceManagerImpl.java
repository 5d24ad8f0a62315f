/*
 * Resolves view resources (images, sounds and message text) by logical name for a Swing-based
 * client. The constructor fills name-to-path tables for images and sounds, where each button image
 * is checked on the classpath and expanded into four state entries. It then sizes one
 * ByTermCacheMap per table from that table's size, with a ten-minute term. getImageResource and
 * getSoundResource load a file on its first request, cache it under its name and return it. The
 * message and chat-message bundles are loaded lazily, once each, from file names that callers must
 * set beforehand; getKomiName builds a komi label from message keys, and the placeholder-icon
 * getters map a requested size onto a fixed image.
 */
package jp.fenravia.igoan.client.v3.view;

import java.io.IOException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.ImageIcon;

import jp.fenravia.commons.cache.ByTermCacheMap;
import jp.fenravia.igoan.client.domain.GameKomi;
import jp.fenravia.igoan.client.v3.model.WebModelManagerImpl;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.SoundResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The resource lookups getImageResource, getSoundResource, getMessageResource and
 * getChatMessageResource(String, Object...) are synchronized on this instance, so the caches and
 * the lazily loaded bundles change under one lock; the plain accessors further down are not
 * synchronized.
 */
public class ViewResourceManagerImpl implements ViewResourceManager {
	/**
	 * Used only for error reporting when a file is missing or fails to load; every call is guarded
	 * by isErrorEnabled, so the message string is built only when it will actually be logged.
	 */
	private static final Logger log = LoggerFactory
			.getLogger(ViewResourceManagerImpl.class);
	
	/**
	 * Separator for the directory constants below. These fields are public, static and not final,
	 * and each derived path is computed once at class initialization in declaration order, so
	 * reassigning SP later does not change ROOT or any path already built from it.
	 */
	public static String SP = "/";
	/**
	 * Image directory tree: ROOT is "/images/", COMMON "/images/common/", LOBBY "/images/lobby/",
	 * LOGIN "/images/lobby/login/", GAME "/images/game/", BOARD "/images/game/board/". The leading
	 * slash makes Class.getResource in addButtonImage resolve these as absolute classpath paths
	 * rather than relative to this class's package.
	 */
	public static String ROOT = SP + "images" + SP;
	public static String COMMON = ROOT + "common" + SP;
	public static String HEADER = COMMON + "header" + SP;
	public static String FOOTER = COMMON + "footer" + SP;
	public static String MENU = COMMON + "menu" + SP;
	public static String CHAT = COMMON + "chat" + SP;
	public static String LOBBY = ROOT + "lobby" + SP;
	public static String LOGIN = LOBBY + "login" + SP;
	public static String GAME = ROOT + "game" + SP;
	public static String BOARD = GAME + "board" + SP;
	public static String BOARD_NAVI = GAME + "board_navi" + SP;
	public static String COORD = GAME + "coord" + SP;
	public static String OPERATION = GAME + "operation" + SP;
	
	/**
	 * Suffixes appended after the resource name; addButtonImage always uses EXT_PNG, while
	 * addImage takes the suffix per entry, so the file on disk must match the format chosen there.
	 */
	public static String EXT_PNG = ".png";
	public static String EXT_JPEG = ".jpg";
	public static String EXT_GIF = ".gif";
	public static String EXT_WAV = ".wav";
	/**
	 * Sound directories: SOUND is "sounds/", SOUND_COMMON "sounds/common/", SOUND_GAME
	 * "sounds/game/". Unlike the image paths these carry no leading slash; the resulting strings
	 * are handed unchanged to SoundResourceImpl.loadFromFile.
	 */
	public static String SOUND = "sounds" + SP;
	public static String SOUND_COMMON = SOUND + "common" + SP;
	public static String SOUND_GAME = SOUND + "game" + SP;
	
	/** 画像キャッシュ有効期間(ミリ秒) */
	private static final long IMAGE_CACHE_TERM = 10 * 60 * 1000;	
	/** サウンドキャッシュ有効期間(ミリ秒) */
	private static final long SOUND_CACHE_TERM = 10 * 60 * 1000;	
	
	/** 画像名-画像ファイル名マップ */
	private Map<String, String> nameImageFileMap;
	/** サウンド名-サウンドファイル名マップ */
	private Map<String, String> nameSoundFileMap;
	
	/** 画像名-画像リソースマップ */
	private ByTermCacheMap<String, ImageResource> nameImageResourceMap;
	/** サウンド名-サウンドリソースマップ */
	private ByTermCacheMap<String, SoundResource> nameSoundResourceMap;	
	
	/** アバターサイズ-画像種別リスト */
	private Map<Integer, ImageResource.Image> sizeUserImageMap;
	
	/**
	 * Main bundle file name, read only at the first getMessageResource call; it must be set
	 * through setMessageFileName before that call, because the bundle is never reloaded
	 * afterwards.
	 */
	private String messageFileName;
	/**
	 * Main message bundle; null until the first getMessageResource call, then reused for every
	 * later lookup.
	 */
	private MessageResource messageResource;
	/**
	 * Chat bundle file name, read whenever getChatMessageResource(String, Object...) finds
	 * chatMessageResource null.
	 */
	private String chatMessageFileName;
	/**
	 * Chat bundle, handled like messageResource but through its public getter and setter, which
	 * also let callers replace or clear it from outside.
	 */
	private MessageResource chatMessageResource;	

	/**
	 * Both name tables are built first because each cache's maximum size is read from its table;
	 * running the cache setup before initNameImageFileMap would call size() on a null map.
	 */
	public ViewResourceManagerImpl() {
		initNameImageFileMap();
		initNameSoundFileMap();

		// Image cache: backed by a fresh HashMap, given a maximum size equal to the number of
		// registered image names and a term of IMAGE_CACHE_TERM, 10 * 60 * 1000 = 600000 ms.
		ByTermCacheMap<String, ImageResource> nameImageResourceMap = new ByTermCacheMap<String, ImageResource>();
		nameImageResourceMap.setMap(new HashMap<String, ImageResource>());
		nameImageResourceMap.setMaxSize(getNameImageFileMap().size());
		nameImageResourceMap.setTerm(IMAGE_CACHE_TERM);
		setNameImageResourceMap(nameImageResourceMap);
		
		// Sound cache, set up the same way; initNameSoundFileMap registers 49 distinct names, so
		// its maximum size is 49, and SOUND_CACHE_TERM is also 600000 ms.
		ByTermCacheMap<String, SoundResource> nameSoundResourceMap = new ByTermCacheMap<String, SoundResource>();
		nameSoundResourceMap.setMap(new HashMap<String, SoundResource>());
		nameSoundResourceMap.setMaxSize(getNameSoundFileMap().size());
		nameSoundResourceMap.setTerm(SOUND_CACHE_TERM);
		setNameSoundResourceMap(nameSoundResourceMap);
		
		// The avatar-size table does not depend on the caches; it needs only
		// WebModelManagerImpl.IMAGE_SIZES.
		initSizeUserImageMap();
	}
	
	/**
	 * Registers every image name with its classpath path. The map is installed first because
	 * addImage writes straight into the nameImageFileMap field. Every group (Image, Str,
	 * BackGround, MenuButton, MenuStr, Icon and the button states) shares one key space keyed by
	 * resource name, so a later entry with an equal name replaces the earlier path. An image left
	 * out of this method makes getImageResource return null for its name.
	 */
	private void initNameImageFileMap() {
		setNameImageFileMap(new HashMap<String, String>());
	
		// ログイン
		addImage(LOGIN, ImageResource.Image.LOGIN_IGOAN_LOGO, EXT_PNG);

		// 共通(碁盤、操作系)
		addImage(BOARD, ImageResource.Image.BLACK_STONE, EXT_PNG);
		// Three white stone images sit beside a single black stone; each is its own name, so each
		// is loaded and cached independently.
		addImage(BOARD, ImageResource.Image.WHITE_STONE_1, EXT_PNG);
		addImage(BOARD, ImageResource.Image.WHITE_STONE_2, EXT_PNG);
		addImage(BOARD, ImageResource.Image.WHITE_STONE_3, EXT_PNG);
		addImage(BOARD, ImageResource.Image.STONE_EFFECT, EXT_PNG);
		addImage(BOARD_NAVI, ImageResource.Image.TITLE_MOVE_CNT, EXT_PNG);
		addImage(CHAT, ImageResource.Image.TITLE_GAME_CHAT, EXT_PNG);
		addImage(CHAT, ImageResource.Image.TITLE_FIXED_PHRASE, EXT_PNG);
		addImage(CHAT, ImageResource.Image.TITLE_PICTOGRAM, EXT_PNG);
		addImage(CHAT, ImageResource.Image.TITLE_VARIATION_LIST, EXT_PNG);
		addImage(GAME, ImageResource.Image.TITLE_GAME_NAME, EXT_PNG);
		addImage(OPERATION, ImageResource.Image.TITLE_WATCHERS, EXT_PNG);
		// The board surface is a JPEG while its neighbours are PNG; the extension becomes part of
		// the stored path.
		addImage(BOARD, ImageResource.Image.IGO_BOARD, EXT_JPEG);
		addImage(BOARD, ImageResource.Image.IGO_BOARD_SIDE, EXT_PNG);
		addImage(BOARD, ImageResource.Image.IGO_BOARD_STAR, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.IGOAN_LOGO, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.FENRAVIA_LOGO, EXT_PNG);
		addImage(BOARD_NAVI, ImageResource.Image.SLIDER_BAR, EXT_PNG);
		addImage(BOARD_NAVI, ImageResource.Image.SLIDER_KNOB, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.ENTERD_ROOM_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.NOT_ENTER_ROOM_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.DELETE_ROOM_ICON, EXT_PNG);
		// These five avatar images are the targets of initSizeUserImageMap; getNoUserImageIcon
		// throws for a size whose image is missing from this table, because getImageResource then
		// returns null.
		addImage(LOBBY, ImageResource.Image.USER_ICON_16, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_ICON_32, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_ICON_64, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_ICON_96, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_ICON_120, EXT_PNG);
		// COMPE_ICON is the image getNoCompeImageIcon returns.
		addImage(LOBBY, ImageResource.Image.COMPE_ICON, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.BORAD_19_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.BORAD_13_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.BORAD_9_ICON, EXT_PNG);
	
		// The two community placeholders back getNoCommuImageIcon: size 64 picks the 64 image, and
		// every other size picks the 32 image.
		addImage(LOBBY, ImageResource.Image.COMMU_NO_IMAGE_32, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.COMMU_NO_IMAGE_64, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.TITLE_BAR_1, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.TITLE_BAR_2, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.TITLE_BAR_3, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.BORAD_19_CONFIG_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.BORAD_13_CONFIG_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.BORAD_9_CONFIG_ICON, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.INFORMATION_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.IMPORTANT_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.WARNING_ICON, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.MAINT_PLAN, EXT_GIF);
		addImage(LOBBY, ImageResource.Image.MAINT_END, EXT_GIF);
		addImage(LOBBY, ImageResource.Image.TROUBLE, EXT_GIF);
		addImage(LOBBY, ImageResource.Image.RECOVER, EXT_GIF);
	
		addImage(LOBBY, ImageResource.Image.BLACK_STONE_ICON, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.WHITE_STONE_ICON, EXT_PNG);

		addImage(COMMON, ImageResource.Image.BALLOON_ARROW, EXT_PNG);
		addImage(COMMON, ImageResource.Image.BALLOON_CORNER, EXT_PNG);
		addImage(COMMON, ImageResource.Image.BALLOON_LINE, EXT_PNG);
		addImage(COMMON, ImageResource.Image.BANNER, EXT_PNG);

		addImage(LOBBY, ImageResource.Image.NIGIRI_BOARD_OWN, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.NIGIRI_BOARD_OPP, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.NIGIRI_BLACK, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.NIGIRI_WHITE, EXT_PNG);

		addImage(LOBBY, ImageResource.Image.ACCEPT_GAME_REQ, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.NO_ACCEPT_GAME_REQ, EXT_PNG);

		addImage(LOBBY, ImageResource.Image.CREATED_ROOM, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ON_GAME_REQ, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.CAN_NOT_PLAY_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ON_GAME, EXT_PNG);

		addImage(COMMON, ImageResource.Image.EXIST, EXT_PNG);
		addImage(COMMON, ImageResource.Image.NO_EXIST, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_STAT_OFFLINE, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_STAT_ONLINE, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_STAT_ON_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_STAT_WATCH_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.USER_STAT_REPLAY_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ROOM_STAT_WAIT_OPP, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ROOM_STAT_ON_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ROOM_STAT_SUSP_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ROOM_STAT_FINISHED_GAME, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.ROOM_STAT_REPLAY_GAME, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Image.USER_RIGHT, EXT_PNG);
		addImage(LOBBY, ImageResource.Image.GAME_COUPON_RIGHT, EXT_PNG);
	
		// Str entries go through the same addImage call and share the key space with the Image
		// entries above.
		addImage(LOGIN, ImageResource.Str.LOGIN_ID, EXT_PNG);
		addImage(LOGIN, ImageResource.Str.PASSWARD, EXT_PNG);
		addImage(LOGIN, ImageResource.Str.SAVE_PASSWARD, EXT_PNG);
	
		addImage(LOBBY , ImageResource.Str.BOARD_SIZE_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.FRIEND_LIST_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.GAME_SCHEDULE_LIST_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.HANDICAP_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.LIMIT_TIME_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.TARGET_Q_RANK_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.RATING_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.ROOM_COMMENT_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.OPP_RANK_TITLE,EXT_PNG);
		addImage(LOBBY , ImageResource.Str.ENTER_LOCK_TITLE,EXT_PNG);
	
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_LOBBY, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_LOBBY_PRS, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_GAME, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_GAME_PRS, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_WATCH, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_WATCH_PRS, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_VARIATION, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_VARIATION_PRS, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_REPLAY, EXT_PNG);
		addImage(FOOTER , ImageResource.Str.ROOM_TAB_REPLAY_PRS, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Str.INFORMATION_TITLE, EXT_PNG);
		addImage(LOBBY, ImageResource.Str.USER_STATUS_TITLE, EXT_PNG);
	
		addImage(HEADER, ImageResource.Str.HEADER_LOGIN_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_HOME_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_GAME_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_WATCH_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_REPLAY_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_AUTO_GAME_REQ_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_COMPE_LIST_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_USER_INFO_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_GAME_CONFIG_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_MY_INFO_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_MY_RESULT_TITLE, EXT_PNG);
	
		addImage(HEADER, ImageResource.Str.HEADER_CREATE_ROOM_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_SUSP_GAME_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_SEAL_MOVE_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_ROOM_LIST_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_SUSP_GAME_LIST_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_USER_LIST_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_FRIEND_LIST_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_RESULT_LIST_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_CALC_JI_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_GAME_SUSP_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_END_GAME_TITLE, EXT_PNG);
		addImage(HEADER, ImageResource.Str.HEADER_VARIATION_TITLE, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Str.MATCH, EXT_PNG);
		addImage(LOBBY, ImageResource.Str.VS, EXT_PNG);
	
		addImage(COMMON, ImageResource.Str.DISP_SCREEN, EXT_PNG);
		addImage(COMMON, ImageResource.Str.RETURN_SCREEN, EXT_PNG);
		addImage(COMMON, ImageResource.Str.SKIP_MOVE_NUM, EXT_PNG);
		addImage(COMMON, ImageResource.Str.REPEAT_INTERVAL, EXT_PNG);

		addImage(COMMON, ImageResource.Str.DISP_COORD, EXT_PNG);
		addImage(COMMON, ImageResource.Str.PLAY_SOUND, EXT_PNG);
		addImage(COMMON, ImageResource.Str.SELECT_BG, EXT_PNG);
		addImage(COMMON, ImageResource.Str.CHAT_FONT_SIZE, EXT_PNG);
		addImage(COMMON, ImageResource.Str.MOVE_CLICK_COUNT, EXT_PNG);
		addImage(COMMON, ImageResource.Str.STAR_OF_NINE_SIZE, EXT_PNG);	
		
	
		// Coordinate label images: for each colour, 19 numbered files (01 to 19) and 19 lettered
		// files (A to S), one per name under COORD.
		addImage(COORD, ImageResource.Str.COORD_WHITE_01, EXT_PNG);

		addImage(COORD, ImageResource.Str.COORD_WHITE_02, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_03, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_04, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_05, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_06, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_07, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_08, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_09, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_10, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_11, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_12, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_13, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_14, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_15, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_16, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_17, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_18, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_19, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_A, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_B, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_C, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_D, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_E, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_F, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_G, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_H, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_I, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_J, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_K, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_L, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_M, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_N, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_O, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_P, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_Q, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_R, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_WHITE_S, EXT_PNG);
	
		addImage(COORD, ImageResource.Str.COORD_BLACK_01, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_02, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_03, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_04, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_05, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_06, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_07, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_08, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_09, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_10, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_11, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_12, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_13, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_14, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_15, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_16, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_17, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_18, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_19, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_A, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_B, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_C, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_D, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_E, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_F, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_G, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_H, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_I, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_J, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_K, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_L, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_M, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_N, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_O, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_P, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_Q, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_R, EXT_PNG);
		addImage(COORD, ImageResource.Str.COORD_BLACK_S, EXT_PNG);	
		
		// Button entries: addButtonImage probes the classpath for each state file and registers up
		// to four names per button (enable, rollover, disable, pressed); a button whose enable
		// image is missing is skipped and an error is logged.
		addButtonImage(GAME, ImageResource.Button.PASS_CONFIRM);
		addButtonImage(COMMON, ImageResource.Button.CALC);
		addButtonImage(GAME, ImageResource.Button.GIVE_UP_CONFIRM);
		addButtonImage(OPERATION, ImageResource.Button.CALC_JI);
		addButtonImage(OPERATION, ImageResource.Button.END_CALC);
		addButtonImage(OPERATION, ImageResource.Button.CALC_DECIDE);
		addButtonImage(OPERATION, ImageResource.Button.PASS);
		addButtonImage(OPERATION, ImageResource.Button.UNDO);
		addButtonImage(OPERATION, ImageResource.Button.END_GAME);
		addButtonImage(OPERATION, ImageResource.Button.CONC);
	
		addButtonImage(LOBBY, ImageResource.Button.CREATE_ROOM);
		addButtonImage(LOBBY, ImageResource.Button.CREATE_ROOM_NB);
		addButtonImage(HEADER, ImageResource.Button.WEB);
		addButtonImage(HEADER, ImageResource.Button.LOGOUT);
		addButtonImage(HEADER, ImageResource.Button.VER);
		addButtonImage(HEADER, ImageResource.Button.CONF);
		addButtonImage(HEADER, ImageResource.Button.MENU);
		addButtonImage(HEADER, ImageResource.Button.END);
		addButtonImage(FOOTER, ImageResource.Button.TAB);
		addButtonImage(OPERATION, ImageResource.Button.VARIATION);
	
		addButtonImage(BOARD_NAVI, ImageResource.Button.FIRST_MOVE);
		addButtonImage(BOARD_NAVI, ImageResource.Button.N_BACK);
		addButtonImage(BOARD_NAVI, ImageResource.Button.ONE_BACK);
		addButtonImage(BOARD_NAVI, ImageResource.Button.AUTO_MOVE);
		addButtonImage(BOARD_NAVI, ImageResource.Button.ONE_FORWARD);
		addButtonImage(BOARD_NAVI, ImageResource.Button.N_FORWARD);
		addButtonImage(BOARD_NAVI, ImageResource.Button.LAST_MOVE);
		addButtonImage(BOARD_NAVI, ImageResource.Button.SLOW_SPEED);
		addButtonImage(BOARD_NAVI, ImageResource.Button.NORMAL_SPEED);
		addButtonImage(BOARD_NAVI, ImageResource.Button.FAST_SPEED);
		addButtonImage(BOARD_NAVI, ImageResource.Button.BOARD_NAVI_OPEN);
		addButtonImage(BOARD_NAVI, ImageResource.Button.RETURN_MASTER_BOARD);
	
		addButtonImage(GAME, ImageResource.Button.ROOM_MNG);
	
		addButtonImage(CHAT, ImageResource.Button.FIXED_PHRASE);
		addButtonImage(CHAT, ImageResource.Button.PICTOGRAM);
		addButtonImage(CHAT, ImageResource.Button.BOARD_COORD);
		addButtonImage(CHAT, ImageResource.Button.SEND_CHAT);
		addButtonImage(CHAT, ImageResource.Button.SEND_VARIATION);
		addButtonImage(CHAT, ImageResource.Button.VARIATION_LIST);
	
		addButtonImage(OPERATION, ImageResource.Button.TURN_BLACK);
		addButtonImage(OPERATION, ImageResource.Button.TURN_WHITE);
		addButtonImage(OPERATION, ImageResource.Button.ON_OFF);
	
		addButtonImage(GAME, ImageResource.Button.RETURN_CONC);
	
		addButtonImage(COMMON , ImageResource.Button.CROSS_MARK);
		addButtonImage(LOBBY , ImageResource.Button.CANCEL_JOIN);
		addButtonImage(LOBBY , ImageResource.Button.COMPE_DETIAL);
		addButtonImage(LOBBY , ImageResource.Button.JOIN_REQ);
	
		addButtonImage(OPERATION , ImageResource.Button.END_VARIATION);
		addButtonImage(LOBBY , ImageResource.Button.PLAY_RESULT);
	
		addButtonImage(LOBBY, ImageResource.Button.GAME_REQ);
		addButtonImage(LOBBY, ImageResource.Button.PRIVATE_CHAT);
		addButtonImage(LOBBY, ImageResource.Button.WATCH);
		addButtonImage(LOBBY , ImageResource.Button.WATCH_REQ);
		addButtonImage(LOBBY, ImageResource.Button.DETAIL);
	
		addButtonImage(LOGIN, ImageResource.Button.LOGIN);
		addButtonImage(LOGIN, ImageResource.Button.GUEST_LOGIN);
		addButtonImage(LOGIN, ImageResource.Button.GOXI_LOGIN);
	
		addButtonImage(LOBBY , ImageResource.Button.GAME_REQ_BIG);
		addButtonImage(LOBBY , ImageResource.Button.GAME_REQ_BIG_NB);
		addButtonImage(LOBBY , ImageResource.Button.GAME_REQ_LITTLE);
		addButtonImage(LOBBY , ImageResource.Button.GAME_REQ_CANCEL);
	
		addButtonImage(LOBBY , ImageResource.Button.PAGING);
		addButtonImage(LOBBY , ImageResource.Button.NEXT_ARROW);
		addButtonImage(LOBBY , ImageResource.Button.PREV_ARROW);
	
		addButtonImage(LOBBY , ImageResource.Button.RELOAD);
	
		addButtonImage(COMMON , ImageResource.Button.COPY);
		addButtonImage(COMMON , ImageResource.Button.OPEN);
	
		addButtonImage(MENU , ImageResource.Button.BACK);
		addButtonImage(MENU , ImageResource.Button.LEFT_ARRAW);
		addButtonImage(MENU , ImageResource.Button.RIGHT_ARRAW);
	
		addButtonImage(COMMON , ImageResource.Button.CANCEL);
		addButtonImage(COMMON , ImageResource.Button.NO);
		addButtonImage(COMMON , ImageResource.Button.YES);
		addButtonImage(COMMON , ImageResource.Button.CLOSE);
	
		addButtonImage(OPERATION , ImageResource.Button.LEAVE_ROOM);
	
		addButtonImage(LOBBY , ImageResource.Button.DELETE);
		addButtonImage(COMMON , ImageResource.Button.DIALOG_DELETE);
		addButtonImage(COMMON , ImageResource.Button.DIALOG_END);
		addButtonImage(LOBBY , ImageResource.Button.CANCEL_DELETE);
	
		addButtonImage(LOBBY , ImageResource.Button.RESTART);
		addButtonImage(LOBBY, ImageResource.Button.HIGH_RANK);
		addButtonImage(LOBBY, ImageResource.Button.SAME_RANK);
		addButtonImage(LOBBY, ImageResource.Button.LOW_RANK);
	
		addButtonImage(COMMON , ImageResource.Button.SAVE_CONF);
		addButtonImage(COMMON , ImageResource.Button.CANCEL_CONF);
	
		addButtonImage(LOBBY , ImageResource.Button.LIST_TAB);
		addButtonImage(CHAT , ImageResource.Button.CHAT_TAB);
	
		addButtonImage(LOBBY , ImageResource.Button.WATCH_LITTLE);
		addButtonImage(LOBBY , ImageResource.Button.REPLAY_LITTLE);
	
		addButtonImage(LOBBY , ImageResource.Button.NIGIRI_EVEN);
		addButtonImage(LOBBY , ImageResource.Button.NIGIRI_ODD);
		addButtonImage(LOBBY , ImageResource.Button.NIGIRI_MANY);
		addButtonImage(LOBBY , ImageResource.Button.NIGIRI_FEW);
		addButtonImage(LOBBY , ImageResource.Button.START_GAME);
	
		addButtonImage(LOBBY , ImageResource.Button.ACCEPT_GAME_REQ);
		addButtonImage(LOBBY , ImageResource.Button.NO_ACCEPT_GAME_REQ);
	
		addButtonImage(LOBBY , ImageResource.Button.SCENE_BACK);
	
	// image button
		addButtonImage(LOGIN , ImageResource.Button.CLOSE_APP);
		addButtonImage(LOGIN , ImageResource.Button.CONTINUE);
	
		addButtonImage(LOGIN , ImageResource.Button.FULL_SCREEN);
		addButtonImage(LOGIN , ImageResource.Button.WINDOW);
	
		addButtonImage(COMMON , ImageResource.Button.GAME_REQ_DIALOG);
		addButtonImage(GAME , ImageResource.Button.LEAVE_ROOM_DIALOG);
	
		addButtonImage(COMMON , ImageResource.Button.CONF_SAND);
		addButtonImage(COMMON , ImageResource.Button.CONF_TATAMI);
	
		addButtonImage(COMMON , ImageResource.Button.CONF_CHAT_FONT_SIZE_L);
		addButtonImage(COMMON , ImageResource.Button.CONF_CHAT_FONT_SIZE_M);
		addButtonImage(COMMON , ImageResource.Button.CONF_CHAT_FONT_SIZE_S);
	
		addButtonImage(COMMON , ImageResource.Button.CONF_ONE_STAR);
		addButtonImage(COMMON , ImageResource.Button.CONF_FOUR_STARS);
		addButtonImage(COMMON , ImageResource.Button.CONF_FIVE_STARS);
	
		addButtonImage(GAME , ImageResource.Button.INPUT_CHAT);
		
		addButtonImage(OPERATION , ImageResource.Button.CHANGE_COMMON_BOARD);
		addButtonImage(OPERATION , ImageResource.Button.CHANGE_MASTER_BOARD);
	
		// Background images follow, mostly PNG, with a few registered as JPEG.
		addImage(GAME, ImageResource.BackGround.CONC_PLAYERS_TURN_FRAME, EXT_PNG);
	
	////////////////////////
	//背景
		addImage(LOBBY, ImageResource.BackGround.CREATE_ROOM, EXT_PNG);
	
		addImage(HEADER, ImageResource.BackGround.HEADER_LEFT, EXT_PNG);
		addImage(HEADER, ImageResource.BackGround.HEADER_CENTER, EXT_PNG);
		addImage(HEADER, ImageResource.BackGround.HEADER_RIGHT, EXT_PNG);
	
		addImage(OPERATION, ImageResource.BackGround.GAME_CONTROL, EXT_PNG);
		addImage(OPERATION, ImageResource.BackGround.PLAYERS, EXT_PNG);
		addImage(OPERATION, ImageResource.BackGround.ROOM_INFO, EXT_PNG);
		addImage(OPERATION, ImageResource.BackGround.GAME_RESULT, EXT_PNG);
	
		addImage(CHAT, ImageResource.BackGround.ROOM_CHAT, EXT_PNG);
		addImage(OPERATION, ImageResource.BackGround.ROOM_CONFIG, EXT_PNG);
		addImage(BOARD_NAVI, ImageResource.BackGround.BOARD_NAVI, EXT_PNG);
	
		addImage(FOOTER, ImageResource.BackGround.FOOTER_RIGHT, EXT_PNG);
		addImage(FOOTER, ImageResource.BackGround.FOOTER_LEFT, EXT_PNG);
	
		addImage(GAME, ImageResource.BackGround.GAME_SAND, EXT_JPEG);
		addImage(GAME, ImageResource.BackGround.GAME_TATAMI, EXT_JPEG);
	
		addImage(BOARD, ImageResource.BackGround.IGO_BOARD_SHADOW, EXT_PNG);

		addImage(HEADER, ImageResource.BackGround.ROOM_STATUS, EXT_PNG);
	
		addImage(LOGIN, ImageResource.BackGround.START_APPL, EXT_JPEG);
		addImage(GAME, ImageResource.BackGround.CONC_BLACK, EXT_PNG);
		addImage(GAME, ImageResource.BackGround.CONC_WHITE, EXT_PNG);

		addImage(LOBBY, ImageResource.BackGround.SUMMARY, EXT_PNG);

		addImage(LOGIN, ImageResource.BackGround.LOGIN, EXT_PNG);
	
		addImage(LOGIN, ImageResource.BackGround.SERVER_INFO, EXT_PNG);
	
	////////////////////////
	//ロビー
		addImage(LOBBY, ImageResource.BackGround.LOBBY, EXT_JPEG);
	
		addImage(LOBBY, ImageResource.BackGround.GAME_CONFIG, EXT_PNG);
	
		addImage(LOBBY, ImageResource.BackGround.GAME_CONFIG_MATCH_TOP, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.GAME_CONFIG_MATCH_CENTER, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.GAME_CONFIG_MATCH_BOTTOM, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.GAME_CONFIG_MATCH_BOTTOM_NB, EXT_PNG);
	
		addImage(LOBBY, ImageResource.BackGround.USER_PROFILE, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.USER_INFO, EXT_PNG);
	
		addImage(LOBBY, ImageResource.BackGround.USER_STATUS_LEFT, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.USER_STATUS_CENTER, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.USER_STATUS_RIGHT, EXT_PNG);
	
	
		addImage(LOBBY, ImageResource.BackGround.NUM_LEFT, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.NUM_CENTER, EXT_PNG);
		addImage(LOBBY, ImageResource.BackGround.NUM_RIGHT, EXT_PNG);
	
		addImage(COMMON, ImageResource.BackGround.DIALOG, EXT_JPEG);
	
		addImage(OPERATION, ImageResource.BackGround.PLAYERS_TURN_FRAME, EXT_PNG);
	
		addImage(CHAT, ImageResource.BackGround.LOBBY_CHAT_BASE, EXT_PNG);
		
		// シャドウ
		addImage(COMMON, ImageResource.BackGround.SHADOW_RIGHT, EXT_PNG);
		addImage(COMMON, ImageResource.BackGround.SHADOW_UNDER, EXT_PNG);
		addImage(COMMON, ImageResource.BackGround.SHADOW_CORNER, EXT_PNG);
		addImage(OPERATION, ImageResource.BackGround.ROOM_INFO_LINE, EXT_PNG);
		addImage(COMMON , ImageResource.BackGround.TAB_BASE, EXT_PNG);
		
		// MenuButton entries here and MenuStr entries below use many of the same constant names;
		// since keys come from getResourceName, the two enums must yield distinct resource names
		// for both sets to stay in the table.
		addImage(MENU, ImageResource.MenuButton.AUTO_GAME_REQ,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.BLACK_VIEW,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.BASE,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.BOARD_INVERSION,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.CALC_DECISION,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.CALC_JI,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.COMPE,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.CONC,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.CONNECTION_USER,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.CONSIDER,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.END_CONSIDER,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.END_SUSP,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.FIX_MOVE,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.FRIEND,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.GIVE_UP,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.HOME,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.LEAVE_ROOM,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.MAKE_ROOM,EXT_PNG);
		
		addImage(MENU, ImageResource.MenuButton.MOVE_NUM,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.MY_INFO,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.MY_RESULT,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.NO_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.NOTICE,EXT_PNG);		
		addImage(MENU, ImageResource.MenuButton.PASS,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.PRESS_FRAME, EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.RESULT,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.ROLL_FRAME, EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.ROOM_LIST,EXT_PNG);		
		addImage(MENU, ImageResource.MenuButton.SOUND,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.SUSP_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.VIEW_COORDINATE,EXT_PNG);
		addImage(MENU, ImageResource.MenuButton.WHITE_VIEW,EXT_PNG);
		
		addImage(MENU, ImageResource.MenuStr.AUTO_GAME_REQ,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.BLACK_VIEW,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.BOARD_INVERSION,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.CALC_DECISION,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.CALC_JI,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.COMPE,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.CONC,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.CONNECTION_USER,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.VARIATION,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.END_SUSP,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.END_CONSIDER,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.FIX_MOVE,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.FRIEND,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.GIVE_UP,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.HOME,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.LEAVE_ROOM,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.MAKE_ROOM,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.MOVE_NUM,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.MY_INFO,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.MY_RESULT,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.NO_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.NOTICE,EXT_PNG);		
		addImage(MENU, ImageResource.MenuStr.PASS,EXT_PNG);		
		addImage(MENU, ImageResource.MenuStr.RESULT,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.ROOM_LIST,EXT_PNG);		
		addImage(MENU, ImageResource.MenuStr.SOUND,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.SUSPEND,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.SUSP_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_CALC_JI,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_VARIATION,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_END_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_LOBBY,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_PLAY_RESULT,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_STOP_GAME,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_WATCH,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_SEAL_MOVE,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_SUSPEND,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.TITLE_COMMON_BOARD,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.VIEW_COORDINATE,EXT_PNG);
		addImage(MENU, ImageResource.MenuStr.WHITE_VIEW,EXT_PNG);
	
		addImage(OPERATION, ImageResource.Icon.TIME, EXT_PNG);
		addImage(BOARD, ImageResource.Icon.ASSUMED_MOVE, EXT_PNG);
		addImage(BOARD, ImageResource.Icon.BLACK_JI, EXT_PNG);
		addImage(BOARD, ImageResource.Icon.WHITE_JI, EXT_PNG);
		addImage(BOARD, ImageResource.Icon.DEAD_STONE, EXT_PNG);
		addImage(BOARD, ImageResource.Icon.MOVE_POSITON, EXT_PNG);
		addImage(BOARD, ImageResource.Icon.LAST_MOVE, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Icon.WIN, EXT_PNG);
	
		addImage(OPERATION, ImageResource.Icon.WIN_GAME_USER, EXT_PNG);
	
		addImage(GAME, ImageResource.Icon.CONC_LOGO, EXT_PNG);
		addImage(GAME, ImageResource.Icon.STRONG_MOVE, EXT_PNG);
		addImage(GAME, ImageResource.Icon.NORMAL_MOVE, EXT_PNG);
		addImage(GAME, ImageResource.Icon.WEAK_MOVE, EXT_PNG);
		addImage(GAME, ImageResource.Icon.INSERT_POSITION, EXT_PNG);
		addImage(GAME, ImageResource.Icon.EMPTY, EXT_PNG);
		addImage(GAME, ImageResource.Icon.ASSUMED_STONE_BLACK, EXT_PNG);
		addImage(GAME, ImageResource.Icon.ASSUMED_STONE_WHITE, EXT_PNG);
	
		addImage(COMMON, ImageResource.Icon.APP_MENU, EXT_PNG);
	
		addImage(OPERATION, ImageResource.Icon.AGEHAMA_BLACK, EXT_PNG);
		addImage(OPERATION, ImageResource.Icon.AGEHAMA_WHITE, EXT_PNG);   
	
		addImage(OPERATION, ImageResource.Icon.GAME_RECORD, EXT_PNG);
	
		addImage(OPERATION, ImageResource.Icon.CALC , EXT_PNG);
	
		addImage(LOBBY, ImageResource.Icon.TRASH_RED, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.TRASH_GRAY, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Icon.HOME, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.LETTER, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.ONLINE_USER, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.GAME_ROOM, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.KIFU, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.CART_GOLD, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.CART_BLUE, EXT_PNG);
	
		addImage(LOBBY, ImageResource.Icon.DOOR_QUESTION, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.DOOR_CROSS, EXT_PNG);
		addImage(LOBBY, ImageResource.Icon.Q_RANK_GAME, EXT_PNG);
	
		addImage(OPERATION, ImageResource.Icon.CHANGE_BOARD, EXT_PNG);	
	}
	
	private void initNameSoundFileMap() {
		Map<String, String> nameSoundFileMap = new HashMap<String, String>();		
		nameSoundFileMap.put("startAppl", "sounds/bgm/startAppl.wav");		
		nameSoundFileMap.put("startGame", "sounds/game/startGame.wav");		
		nameSoundFileMap.put("gameMove1", "sounds/game/gameMove1.wav");
		nameSoundFileMap.put("gameMove2", "sounds/game/gameMove2.wav");
		nameSoundFileMap.put("gameMove3", "sounds/game/gameMove3.wav");
		nameSoundFileMap.put("gameMove4", "sounds/game/gameMove4.wav");
		nameSoundFileMap.put("gameMove5", "sounds/game/gameMove5.wav");
		nameSoundFileMap.put("strongGameMove1", "sounds/game/strongGameMove1.wav");
		nameSoundFileMap.put("strongGameMove2", "sounds/game/strongGameMove2.wav");
		nameSoundFileMap.put("strongGameMove3", "sounds/game/strongGameMove3.wav");
		nameSoundFileMap.put("strongGameMove4", "sounds/game/strongGameMove4.wav");
		nameSoundFileMap.put("strongGameMove5", "sounds/game/strongGameMove5.wav");
		nameSoundFileMap.put("gameMovePass","sounds/game/gameMovePass.wav");
		// invalidMove and ClickMiss point at the same file, but they remain two names, so that
		// file can be loaded and cached twice.
		nameSoundFileMap.put("invalidMove", SOUND_COMMON + "SE_ClickMiss" + EXT_WAV);
		nameSoundFileMap.put("startCount", SOUND_GAME + "VOX_StartCount" + EXT_WAV);				
		nameSoundFileMap.put("count10Secs", SOUND_GAME + "VOX_Count10" + EXT_WAV);		
		nameSoundFileMap.put("count20Secs", SOUND_GAME + "VOX_Count20" + EXT_WAV);
		nameSoundFileMap.put("count25Secs", SOUND_GAME + "VOX_Count25" + EXT_WAV);
		nameSoundFileMap.put("count28Secs", SOUND_GAME + "VOX_Count28" + EXT_WAV);
		nameSoundFileMap.put("count30Secs", SOUND_GAME + "VOX_Count30" + EXT_WAV);
		nameSoundFileMap.put("count40Secs", SOUND_GAME + "VOX_Count40" + EXT_WAV);
		nameSoundFileMap.put("count50Secs", SOUND_GAME + "VOX_Count50" + EXT_WAV);
		nameSoundFileMap.put("count1", SOUND_GAME + "VOX_Count01" + EXT_WAV);
		nameSoundFileMap.put("count2", SOUND_GAME + "VOX_Count02" + EXT_WAV);
		nameSoundFileMap.put("count3", SOUND_GAME + "VOX_Count03" + EXT_WAV);
		nameSoundFileMap.put("count4", SOUND_GAME + "VOX_Count04" + EXT_WAV);
		nameSoundFileMap.put("count5", SOUND_GAME + "VOX_Count05" + EXT_WAV);
		nameSoundFileMap.put("count6", SOUND_GAME + "VOX_Count06" + EXT_WAV);
		nameSoundFileMap.put("count7", SOUND_GAME + "VOX_Count07" + EXT_WAV);
		nameSoundFileMap.put("count8", SOUND_GAME + "VOX_Count08" + EXT_WAV);
		nameSoundFileMap.put("count9", SOUND_GAME + "VOX_Count09" + EXT_WAV);	
		nameSoundFileMap.put("noMoreCount", "sounds/game/noMoreCount.wav");		
		nameSoundFileMap.put("timeOut", SOUND_GAME + "VOX_TimeOut" + EXT_WAV);
		nameSoundFileMap.put("Remain0", SOUND_GAME + "VOX_Remain0" + EXT_WAV);
		nameSoundFileMap.put("Remain1", SOUND_GAME + "VOX_Remain1" + EXT_WAV);
		nameSoundFileMap.put("Remain2", SOUND_GAME + "VOX_Remain2" + EXT_WAV);
		nameSoundFileMap.put("Remain3", SOUND_GAME + "VOX_Remain3" + EXT_WAV);
		nameSoundFileMap.put("UseThinkTime", SOUND_GAME + "VOX_UseThinkTime" + EXT_WAV);	
		nameSoundFileMap.put("SelfMove", SOUND_GAME + "SE_SelfMove" + EXT_WAV);
		nameSoundFileMap.put("OpponentMove", SOUND_GAME + "SE_OpponentMove" + EXT_WAV);
		nameSoundFileMap.put("StrongMove", SOUND_GAME + "SE_StrongMove" + EXT_WAV);
		nameSoundFileMap.put("WeakMove", SOUND_GAME + "SE_WeakMove" + EXT_WAV);
		nameSoundFileMap.put("Pass", SOUND_GAME + "SE_Pass" + EXT_WAV);
		nameSoundFileMap.put("ChangeScene", SOUND_COMMON + "SE_ChangeScene" + EXT_WAV);
		nameSoundFileMap.put("NotifyUser", SOUND_COMMON + "SE_NotifyUser" + EXT_WAV);
		nameSoundFileMap.put("ClickSucc", SOUND_COMMON + "SE_ClickSucc" + EXT_WAV);
		nameSoundFileMap.put("ClickMiss", SOUND_COMMON + "SE_ClickMiss" + EXT_WAV);
		nameSoundFileMap.put("TakeStones", SOUND_GAME + "SE_TakeStones" + EXT_WAV);
		nameSoundFileMap.put("GetStones", SOUND_GAME + "SE_GetStones" + EXT_WAV);
		
		// The field is set only after every put, so the constructor sees the complete table when
		// it reads its size right afterwards.
		setNameSoundFileMap(nameSoundFileMap);	
	}
	
	/**
	 * Maps each avatar size to a placeholder image: IMAGE_SIZES[0] to USER_ICON_120, then down
	 * through 96, 64 and 32 to IMAGE_SIZES[4] mapped to USER_ICON_16. IMAGE_SIZES needs at least
	 * five elements, or the indexing throws ArrayIndexOutOfBoundsException; two equal sizes would
	 * leave only the later image under that key.
	 */
	private void initSizeUserImageMap() {
		int[] imageSizes = WebModelManagerImpl.IMAGE_SIZES;
		Map<Integer, ImageResource.Image> sizeUserImageMap = new HashMap<Integer, ImageResource.Image>();
		sizeUserImageMap.put(imageSizes[0], ImageResource.Image.USER_ICON_120);
		sizeUserImageMap.put(imageSizes[1], ImageResource.Image.USER_ICON_96);
		sizeUserImageMap.put(imageSizes[2], ImageResource.Image.USER_ICON_64);
		sizeUserImageMap.put(imageSizes[3], ImageResource.Image.USER_ICON_32);
		sizeUserImageMap.put(imageSizes[4], ImageResource.Image.USER_ICON_16);
		setSizeUserImageMap(sizeUserImageMap);
	}
	
	/**
	 * Stores name -> location + name + format; for example, a resource named "logo" at LOBBY with
	 * EXT_PNG maps to "/images/lobby/logo.png". Nothing checks that the file exists here; a bad
	 * path shows up only when getImageResource first tries to load it.
	 */
	private void addImage(String location, ImageResource.ResourceEnum e, String format) {
		nameImageFileMap.put(e.getResourceName(), location + e.getResourceName() + format);
	}

	/**
	 * The enable image is required: without it, no state is stored for the button. Each other
	 * state uses its own PNG when Class.getResource finds it, and otherwise points at the enable
	 * image's path. So for a button with only an enable file, the rollover, disable and pressed
	 * names all load that one file, each cached separately under its own name.
	 */
	private void addButtonImage(String location, ImageResource.IButton button) {
		StringBuilder sb = new StringBuilder();
		
		// The path is location + enable name + ".png"; the same StringBuilder is cleared with
		// setLength(0) before each later state path is built.
		String fileName = sb.append(location).append(button.getEnableName()).append(EXT_PNG).toString();
		URL url = this.getClass().getResource(fileName);
		if(null == url) {
			// 必須
			if(log.isErrorEnabled()) {
				// The log identifies the button by getResourceName, while the map keys are the
				// per-state names.
				log.error("NotFound Enable Button Image."
						+ " button name: " + button.getResourceName());
			}
			return;
		}		
		// The enable path goes in before the other states because each fallback below copies it
		// back out of the map.
		getNameImageFileMap().put(button.getEnableName(), fileName);

		sb.setLength(0);
		fileName = sb.append(location).append(button.getRolloverName()).append(EXT_PNG).toString();
		url = this.getClass().getResource(fileName);
		if(null == url) {
			// Rollover fallback: reuse the enable image's path; the disable and pressed steps
			// below follow the same rule.
			getNameImageFileMap().put(button.getRolloverName(), getNameImageFileMap().get(button.getEnableName()));
		}
		else {
			getNameImageFileMap().put(button.getRolloverName(), fileName);
		}
		
		sb.setLength(0);
		fileName = sb.append(location).append(button.getDisableName()).append(EXT_PNG).toString();
		url = this.getClass().getResource(fileName);
		if(null == url) {
			getNameImageFileMap().put(button.getDisableName(), getNameImageFileMap().get(button.getEnableName()));
		}
		else {
			getNameImageFileMap().put(button.getDisableName(), fileName);
		}
		
		sb.setLength(0);
		fileName = sb.append(location).append(button.getPressedName()).append(EXT_PNG).toString();
		url = this.getClass().getResource(fileName);
		if(null == url) {
			getNameImageFileMap().put(button.getPressedName(), getNameImageFileMap().get(button.getEnableName()));
		}
		else {
			getNameImageFileMap().put(button.getPressedName(), fileName);
		}		
	}
	
	/**
	 * Loads one image file into a new ImageResourceImpl; an IOException is logged with the file
	 * name and becomes a null result, while any other exception passes to the caller.
	 */
	private ImageResource readImageResource(String fileName) {
		ImageResource imageResource = new ImageResourceImpl();
		try {
			imageResource.loadFromFile(fileName);
		}
		catch(IOException e) {
			imageResource = null;
			if(log.isErrorEnabled()) {
				log.error("Failed to load image resource."
					+ " file name: " + fileName);
			}
		}
		return imageResource;
	}
	
	/* (非 Javadoc)
	 * @see ViewResourceManager#getImageResource(java.lang.String)
	 */
	@Override
	public synchronized ImageResource getImageResource(String name) {
		// On a cache hit the cached object is returned as is; the file table is consulted only on
		// a miss.
		ImageResource imageResource = getNameImageResourceMap().get(name);

		if(null == imageResource) {
			// A name absent from the file table yields null with no log entry.
			String fileName = getNameImageFileMap().get(name);
			if(null != fileName) {
				imageResource = readImageResource(fileName);
				if(null != imageResource) {
					imageResource.setName(name);
					// The name is set before caching, so the stored object carries the key it was
					// requested under; failed loads are never cached, so every later call with
					// that name tries the file again.
					getNameImageResourceMap().put(name, imageResource);
				}
				else {
					// A load failure is logged twice: once with the file name in readImageResource
					// and again here with the resource name.
					if(log.isErrorEnabled()) {
						log.error("Failed to get image resource."
								+ " name: " + name);
					}
				}
			}
		}
		// purge runs on every call, hit or miss, so whatever upkeep ByTermCacheMap does there
		// happens under this method's lock.
		getNameImageResourceMap().purge();
		return imageResource;
	}
	
	/* (非 Javadoc)
	 * @see ViewResourceManager#getNoUserImageIcon(int)
	 */
	@Override
	public ImageIcon getNoUserImageIcon(int size) {		
		// adjustImageSize must return one of the five keys put by initSizeUserImageMap; any other
		// value leaves res null, and getResourceName then throws NullPointerException. A null from
		// getImageResource, such as after a failed load, likewise throws at getImage.
		int adj = WebModelManagerImpl.adjustImageSize(size);
		ImageResource.Image res = getSizeUserImageMap().get(adj);
		// Each call wraps the cached image in a new ImageIcon; the ImageResource itself stays in
		// the cache.
		return new ImageIcon(getImageResource(res.getResourceName()).getImage());
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#getNoCompeImageIcon(int)
	 */
	@Override
	public ImageIcon getNoCompeImageIcon(int size) {		
		ImageResource.Image res = ImageResource.Image.COMPE_ICON;
		return new ImageIcon(getImageResource(res.getResourceName()).getImage());
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#getNoCommuImageIcon(int)
	 */
	@Override
	public ImageIcon getNoCommuImageIcon(int size) {
		ImageResource.Image res;
		// Only 32 and 64 have dedicated images; any other size, for example 48 or 120, takes the
		// default branch and gets the 32 image.
		switch(size) {
		case 32:  res = ImageResource.Image.COMMU_NO_IMAGE_32; break;
		case 64: res = ImageResource.Image.COMMU_NO_IMAGE_64; break;
		default:  res = ImageResource.Image.COMMU_NO_IMAGE_32; break;
		}		
		return new ImageIcon(getImageResource(res.getResourceName()).getImage());
	}
	
	/**
	 * Sound counterpart of readImageResource: a new SoundResourceImpl is made for each load, and
	 * the result is null after logging the file name on IOException.
	 */
	private SoundResource readSoundResource(String fileName) {
		SoundResource soundResource = new SoundResourceImpl();
		try {
			soundResource.loadFromFile(fileName);
		}
		catch(IOException e) {
			soundResource = null;
			if(log.isErrorEnabled()) {
				log.error("Failed to load sound resource."
					+ " file name: " + fileName);
			}
		}
		return soundResource;		
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#getSoundResource(java.lang.String)
	 */
	@Override
	public synchronized SoundResource getSoundResource(String name) {
		// Same cache-then-table flow as getImageResource: unknown names return null without a log
		// entry, failed loads are logged, left uncached and retried on the next call, and purge
		// runs on every call.
		SoundResource soundResource = getNameSoundResourceMap().get(name);
		if(null == soundResource) {
			String fileName = getNameSoundFileMap().get(name);
			if(null != fileName) {
				soundResource = readSoundResource(fileName);				
				if(null != soundResource) {
					soundResource.setName(name);
					getNameSoundResourceMap().put(name, soundResource);
				}
				else {
					if(log.isErrorEnabled()) {
						log.error("Failed to get sound resource."
								+ " name: " + name);
					}
				}
			}
		}
		getNameSoundResourceMap().purge();
		return soundResource;
	}
	
	/**
	 * Loads straight into the messageResource field, creating the instance only when the field is
	 * null; since getMessageResource calls this only while that field is null, each load starts
	 * from a new MessageResourceImpl. On IOException the field is reset to null, the file name is
	 * logged, and null is returned.
	 */
	private MessageResource readMessageResource(String fileName) {
		if(null == messageResource) {
			messageResource = new MessageResourceImpl();
		}
		try {
			messageResource.loadFromFile(fileName);
		}
		catch(IOException e) {
			messageResource = null;
			if(log.isErrorEnabled()) {
				log.error("Failed to load message resource."
					+ " file name: " + fileName);
			}
		}
		return messageResource;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.view.ViewResourceManager#getChatMessageResource(java.lang.String, java.lang.Object[])
	 */
	@Override
	public synchronized String getChatMessageResource(String name, Object... params) {
		// The chat bundle is loaded once, from the chat file name current at the first call; a
		// later setChatMessageFileName takes effect only if setChatMessageResource(null) clears
		// the bundle first.
		if(null == getChatMessageResource()) {
			MessageResource resource = readChatMessageResource(getChatMessageFileName());
			setChatMessageResource(resource);
		}
		return getChatMessageResource().getMessage(name, params);
	}
	
	/**
	 * Goes through the public accessor pair rather than the field, so the bundle it creates or
	 * clears is the one setChatMessageResource exposes; on IOException it clears that bundle and
	 * returns null.
	 */
	private MessageResource readChatMessageResource(String fileName) {
		if(null == getChatMessageResource()) {
			setChatMessageResource(new MessageResourceImpl());
		}
		try {
			getChatMessageResource().loadFromFile(fileName);
		}
		catch(IOException e) {
			setChatMessageResource(null);			
			if(log.isErrorEnabled()) {
				log.error("Failed to load message resource."
					+ " file name: " + fileName);
			}
		}
		return getChatMessageResource();
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#getMessageResource(java.lang.String, java.lang.Object[])
	 */
	@Override
	public synchronized String getMessageResource(String name, Object... params) {
		// Loaded on the first call only, using getMessageFileName at that moment, so
		// setMessageFileName must run before any message is requested.
		if(null == messageResource) {
			MessageResource resource = readMessageResource(getMessageFileName());
			messageResource = resource;
		}
		// params go to the bundle's getMessage together with the key; getKomiName relies on this
		// to pass the komi number into the moku messages.
		return messageResource.getMessage(name, params);
	}

	/**
	 * Accessors for the name tables and caches. Replacing a table through its setter does not
	 * resize its cache, whose maximum size was fixed from the original table in the constructor.
	 */
	public Map<String, String> getNameImageFileMap() {
		return nameImageFileMap;
	}

	public void setNameImageFileMap(Map<String, String> nameImageFileMap) {
		this.nameImageFileMap = nameImageFileMap;
	}

	public Map<String, String> getNameSoundFileMap() {
		return nameSoundFileMap;
	}

	public void setNameSoundFileMap(Map<String, String> nameSoundFileMap) {
		this.nameSoundFileMap = nameSoundFileMap;
	}

	/**
	 * Returns the live cache field itself; callers that change it through this getter do so
	 * outside this class's lock.
	 */
	public ByTermCacheMap<String, ImageResource> getNameImageResourceMap() {
		return nameImageResourceMap;
	}

	public void setNameImageResourceMap(
			ByTermCacheMap<String, ImageResource> nameImageResourceMap) {
		this.nameImageResourceMap = nameImageResourceMap;
	}

	public ByTermCacheMap<String, SoundResource> getNameSoundResourceMap() {
		return nameSoundResourceMap;
	}

	public void setNameSoundResourceMap(
			ByTermCacheMap<String, SoundResource> nameSoundResourceMap) {
		this.nameSoundResourceMap = nameSoundResourceMap;
	}

	/**
	 * Keyed by the sizes in WebModelManagerImpl.IMAGE_SIZES; getNoUserImageIcon reads it with the
	 * adjusted size.
	 */
	public Map<Integer, ImageResource.Image> getSizeUserImageMap() {
		return sizeUserImageMap;
	}

	public void setSizeUserImageMap(Map<Integer, ImageResource.Image> sizeUserImageMap) {
		this.sizeUserImageMap = sizeUserImageMap;
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#getMessageFileName()
	 */
	@Override
	public String getMessageFileName() {
		return messageFileName;
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#setMessageFileName(java.lang.String)
	 */
	@Override
	public void setMessageFileName(String messageFileName) {
		// Takes effect only before the first getMessageResource call; once the bundle is loaded,
		// the name is not read again.
		this.messageFileName = messageFileName;
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#getChatMessageFileName()
	 */
	@Override
	public String getChatMessageFileName() {
		return chatMessageFileName;
	}

	/* (非 Javadoc)
	 * @see ViewResourceManager#setChatMessageFileName(java.lang.String)
	 */
	@Override
	public void setChatMessageFileName(String chatMessageFileName) {
		// Read only when the chat bundle is null, that is, before the first chat lookup or after
		// setChatMessageResource(null).
		this.chatMessageFileName = chatMessageFileName;
	}

	public MessageResource getChatMessageResource() {
		return chatMessageResource;
	}

	/**
	 * Setting null here makes the next getChatMessageResource(String, Object...) call reload from
	 * the current chat file name.
	 */
	public void setChatMessageResource(MessageResource chatMessageResource) {
		this.chatMessageResource = chatMessageResource;
	}
	
	/* (非 Javadoc)
	 * @see ViewResourceManager#getKomiName(jp.fenravia.igoan.client.domain.GameKomi)
	 */
	@Override
	public String getKomiName(GameKomi gameKomi) {
		// The label is built from up to three message parts: a heading (IGO_KOMI, or
		// IGO_REVERSE_KOMI for WHITE_GIVE), the COM_SEPARATE text, and a value part. Each part is
		// a separate synchronized getMessageResource call, so the bundle is loaded on the first of
		// them if needed.
		StringBuilder komiName = new StringBuilder();
		int komi = gameKomi.getKomi();
		// A negative komi is treated as 0 before any branch is chosen: -3 with a half moku reads
		// as a bare half moku, and -3 without one reads as no komi.
		if(komi < 0) {
			komi = 0;
		}
		// コミがないもしくはコミ0で半目なしの場合
		if((GameKomi.KomiType.NONE == gameKomi.getKomiType())
				|| ((0 == komi) && (false == gameKomi.isKomiHalf()))) {
			// No-komi case: KomiType NONE wins whatever the number, so NONE with komi 6 still
			// yields IGO_KOMI, separator, IGO_KOMI_NOTHING; komi 0 without a half moku produces
			// the same three parts.
			komiName.append(getMessageResource(MessageResource.Message.IGO_KOMI.getName()));
			komiName.append(getMessageResource(MessageResource.Message.COM_SEPARATE.getName()));
			komiName.append(getMessageResource(MessageResource.Message.IGO_KOMI_NOTHING.getName()));
		}
		else {
			// Only WHITE_GIVE switches the heading to IGO_REVERSE_KOMI; every other type that
			// reaches this branch uses IGO_KOMI.
			if(GameKomi.KomiType.WHITE_GIVE == gameKomi.getKomiType()) {
				komiName.append(getMessageResource(MessageResource.Message.IGO_REVERSE_KOMI.getName()));
			}
			else {
				komiName.append(getMessageResource(MessageResource.Message.IGO_KOMI.getName()));
			}
			komiName.append(getMessageResource(MessageResource.Message.COM_SEPARATE.getName()));
			if(0 < komi) {
				String komiStr;
				// Values 1 to 10 are looked up as their own message keys, formed by appending the
				// number to the COMMON_NUM name, so the bundle must define those ten keys; 11 and
				// above are written as plain decimal, for example "15".
				if(komi < 11) {
					// 1-10までは変換
					komiStr = getMessageResource(MessageResource.Message.COMMON_NUM.getName() + komi);
				}
				else {
					komiStr = Integer.toString(komi);
				}
				// Example: komi 6 with a half moku under a non-WHITE_GIVE type gives IGO_KOMI,
				// separator, then IGO_MOKU_HALF filled with the text of the COMMON_NUM key for 6;
				// komi 15 without a half moku gives IGO_MOKU_NUM filled with "15".
				if(gameKomi.isKomiHalf()) {
					komiName.append(getMessageResource(MessageResource.Message.IGO_MOKU_HALF.getName(), komiStr));
				}
				else {
					komiName.append(getMessageResource(MessageResource.Message.IGO_MOKU_NUM.getName(), komiStr));
				}
			}
			else {
				// Reached only for komi 0 with a half moku, because 0 without one took the first
				// branch; the value part is then IGO_HALF_MOKU alone, with no number.
				komiName.append(getMessageResource(MessageResource.Message.IGO_HALF_MOKU.getName()));
			}
		}
		// The result is the plain concatenation of the message texts; any spacing comes from the
		// bundle entries themselves.
		return komiName.toString();
	}	
}
