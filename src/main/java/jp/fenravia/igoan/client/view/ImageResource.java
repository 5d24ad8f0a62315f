package jp.fenravia.igoan.client.view;

import java.awt.image.BufferedImage;

/**
 * 画像情報のリソースインターフェイス。<br>
 * 各画像は"STR(文字列)" + "IMG(画像情報)"と"ENA:有効ボタン"と"DIS:無効ボタン" +
 * "PRS:押下ボタン" + "ROL:ロールオーバーボタン"で構成される。
 */
public interface ImageResource extends ViewResource {
	/** 画像の有効状態 */
	public static final String ENABLE = "ENA";
	/** 画像の無効状態 */
	public static final String DISABLE = "DIS";
	/** 画像の押下状態 */
	public static final String PRESSED = "PRS";
	/** 画像のロールオーバー状態 */
	public static final String ROLLOVER = "ROL";
	/** ボタン画像情報のプレフィックス */
	public static final String BTN = "BTN";
	/** 画像情報のプレフィックス */
	public static final String IMG = "IMG";
	/** 背景画像情報のプレフィックス */
	public static final String BG = "BG";
	/** 文字列情報のプレフィックス */
	public static final String STR = "STR";
	/** メニューのプレフィックス */
	public static final String MENU = "Menu";
	/** アイコンのプレフィックス */
	public static final String ICO = "ICO";

	/** 区切り文字 */
	public static final String SP = "_";

	/**
	 * 設定した画像情報を取得します。
	 *
	 * @return 画像情報
	 */
	public BufferedImage getImage();

	/**
	 * 画像情報を設定します。
	 *
	 * @param image 設定する画像情報
	 */
	public void setImage(BufferedImage image);

	/** リソースの名称のインターフェイス。<br> */
	public interface ResourceEnum {
		/**
		 * 値のリソースネームを取得します。
		 *
		 * @return 値のリソースネーム
		 */
		public String getResourceName();

		/**
		 * Returns the bare name given to the constant, with no prefix or separator. The prefixed
		 * key used to look up the image comes from getResourceName; this raw name is also the
		 * value that fromName matches against.
		 */
		public String getName();
	}

	/** ボタンのリソースの名称のインターフェイス。 */
	public interface IButton extends ResourceEnum {
		/**
		 * 値のリソース有効ネームを取得します。
		 *
		 * @return 値のリソース有効ネーム
		 */
		public String getEnableName();

		/**
		 * 値のリソース無効ネームを取得します。
		 *
		 * @return 値のリソース無効ネーム
		 */
		public String getDisableName();

		/**
		 * 値のリソース押下ネームを取得します。
		 *
		 * @return 値のリソース押下ネーム
		 */
		public String getPressedName();

		/**
		 * 値のリソースロールオーバーネームを取得します。
		 *
		 * @return 値のリソースロールオーバーネーム
		 */
		public String getRolloverName();
	}

	/** 背景画像情報の名称。<br> */
	public enum BackGround implements ResourceEnum {
		// 盤面設定
		/** 碁盤 ナビゲータ */
		BOARD_NAVI("BoardNavi"),
		/** ユーザー情報 黒 */
		CONC_BLACK("ConcBlackUser"),
		/** ユーザー情報 白 */
		CONC_WHITE("ConcWhiteUser"),
		/** 部屋作成 */
		CREATE_ROOM("CreateRoom"),
		/** ダイアログ */
		DIALOG("Dialog"),
		/** 対局室 フッター 右 */
		FOOTER_RIGHT("FooterRight"),
		/** 対局室 フッター 左 */
		FOOTER_LEFT("FooterLeft"),
		/** 対局 背景 砂 */
		GAME_SAND("GameSand"),
		/** 対局 背景 畳 */
		GAME_TATAMI("GameTatami"),
		/** ユーザー手番情報フレーム */
		CONC_PLAYERS_TURN_FRAME("ConcPlayerTurnFrame"),
		/** ゲーム操作 ボタン */
		GAME_CONTROL("GameCtrl"),
		/** 碁盤影 */
		IGO_BOARD_SHADOW("IgoBoardShadow"),
		/** ゲーム設定 */
		GAME_CONFIG("GameConfig"),
		/** 試合 上部 */
		GAME_CONFIG_MATCH_TOP("GameConfigMatchTop"),
		/** 試合 中央 */
		GAME_CONFIG_MATCH_CENTER("GameConfigMatchCenter"),
		/** 試合 下部 */
		GAME_CONFIG_MATCH_BOTTOM("GameConfigMatchBottom"),
		/** 試合 下部 Nb */
		GAME_CONFIG_MATCH_BOTTOM_NB("GameConfigMatchBottomNb"),
		// 画面
		/** ヘッダ 左 */
		HEADER_LEFT("HeaderLeft"),
		/** ヘッダ 中央 */
		HEADER_CENTER("HeaderCenter"),
		/** ヘッダ 右 */
		HEADER_RIGHT("HeaderRight"),
		/** ロビー */
		LOBBY("Lobby"),
		/** ロビー チャットベース */
		LOBBY_CHAT_BASE("LobbyChatBase"),
		/** ログイン */
		LOGIN("Login"),
		/** プレイヤー*/
		PLAYERS("Players"),
		/** プレイヤー手番情報フレーム*/
		PLAYERS_TURN_FRAME("PlayersTurnFrame"),
		/** 対局室 チャット*/
		ROOM_CHAT("RoomChat"),
		/** 部屋設定*/
		ROOM_CONFIG("RoomConfig"),
		/** 対局室 部屋情報 */
		ROOM_INFO("RoomInfo"),
		/** 試合結果 */
		GAME_RESULT("GameResult"),
		/** 部屋ステータス*/
		ROOM_STATUS("RoomStatus"),
		/** サーバ情報*/
		SERVER_INFO("ServerInfo"),
		/** 右影 */
		SHADOW_RIGHT("ShadowRight"),
		/** 下影 */
		SHADOW_UNDER("ShadowUnder"),
		/** 右下影 */
		SHADOW_CORNER("ShadowCorner"),
		/** アプリスタート 背景 */
		START_APPL("StartAppl"),
		/** サマリー */
		SUMMARY("Summary"),
		/** ユーザー プロフィール */
		USER_PROFILE("UserProfile"),
		/** ユーザー情報 */
		USER_INFO("UserInfo"),
		/** ユーザー ステータス 左 */
		USER_STATUS_LEFT("UserStatusLeft"),
		/** ユーザー ステータス 中央 */
		USER_STATUS_CENTER("UserStatusCenter"),
		/** ユーザー ステータス 右 */
		USER_STATUS_RIGHT("UserStatusRight"),
		/** ナビゲータの手数欄 左 */
		NUM_LEFT("NumLeft"),
		/** ナビゲータの手数欄 中央 */
		NUM_CENTER("NumCenter"),
		/** ナビゲータの手数欄 右 */
		NUM_RIGHT("NumRight"),
		// 共通設定
		/** タブ ベース */
		TAB_BASE("TabBase"),
		/** 部屋情報 境界線 */
		ROOM_INFO_LINE("RoomInfoLine");

		/** 名前 */
		private final String name;

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private BackGround(final String name) {
			// The name must be non-null to be useful. getResourceName would otherwise build a key
			// ending in "null", and this enum has no fromName lookup to catch that.
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// Background keys take the form "BG_" followed by the name, for example BOARD_NAVI
			// gives "BG_BoardNavi". Changing the name string changes the key that the image is
			// loaded under.
			return ImageResource.BG + ImageResource.SP + this.name;
		}
	}

	/** 画像情報の名称。<br> */
	public enum Image implements ResourceEnum {
		// ゲーム設定
		BORAD_19_CONFIG_ICON("Board19ConfigIcon"),
		/**
		 * These board icons keep the same naming pattern as the other constants, for example
		 * "IMG_Board19Icon". Their constant names are used exactly as written.
		 */
		BORAD_19_ICON("Board19Icon"),
		BORAD_13_CONFIG_ICON("Board13ConfigIcon"),
		BORAD_13_ICON("Board13Icon"),
		BORAD_9_CONFIG_ICON("Board9ConfigIcon"),
		BORAD_9_ICON("Board9Icon"),
		// 碁盤
		/** 黒石画像 */
		BLACK_STONE("BlackStone"),
		/** 白石画像 A */
		WHITE_STONE_1("WhiteStone1"),
		/** 白石画像 B */
		WHITE_STONE_2("WhiteStone2"),
		/** 白石画像 C */
		WHITE_STONE_3("WhiteStone3"),
		/** 石 影*/
		STONE_EFFECT("StoneEffect"),
		/** 大会 アイコン */
		COMPE_ICON("CompeIcon"),
		/** 碁盤画像 */
		IGO_BOARD("IgoBoard"),
		/** 碁盤 外枠画像 */
		IGO_BOARD_SIDE("IgoBoardSide"),
		/** 星位置 画像 */
		IGO_BOARD_STAR("IgoBoardStar"),
		// ロゴ
		/** 碁庵 ロゴ */
		IGOAN_LOGO("IgoanLogo"),
		/** ログイン時 碁庵　ロゴ */
		LOGIN_IGOAN_LOGO("LoginIgoanLogo"),
		// 対局室
		/** 入室済み 対局室 アイコン */
		ENTERD_ROOM_ICON("EnterdRoomIcon"),
		/** 未入室 対局室 アイコン */
		NOT_ENTER_ROOM_ICON("NotEnterRoomIcon"),
		/** 対局 取消アイコン */
		DELETE_ROOM_ICON("DeleteRoomIcon"),
		/** 会社 ロゴ */
		FENRAVIA_LOGO("FenraviaLogo"),
		/** スライダバー*/
		SLIDER_BAR("SliderBar"),
		/** スライダノブ*/
		SLIDER_KNOB("SliderKnob"),
		// 共通設定
		/** ゲーム チャット情報 タイトル画像 */
		TITLE_GAME_CHAT("GameChatTitle"),
		/** ゲーム 名 タイトル 画像 */
		TITLE_GAME_NAME("GameTitle"),
		/** 手数 タイトル 画像 */
		TITLE_MOVE_CNT("MoveCountTitle"),
		/** 観戦者 一覧 タイトル画像 */
		TITLE_WATCHERS("WatcherListTitle"),
		/** 定型文 タイトル 画像 */
		TITLE_FIXED_PHRASE("FixedPhraseTitle"),
		/** 絵文字 タイトル 画像 */
		TITLE_PICTOGRAM("PictgramTitle"),
		/** 変化 タイトル画像 */
		TITLE_VARIATION_LIST("VariationListTitle"),
		/** ユーザーアイコン 16*16 */
		USER_ICON_16("UserIcon16"),
		/** ユーザーアイコン 32*32 */
		USER_ICON_32("UserIcon32"),
		/** ユーザーアイコン 64*64 */
		USER_ICON_64("UserIcon64"),
		/** ユーザーアイコン 96*96 */
		USER_ICON_96("UserIcon96"),
		/** ユーザーアイコン 120*120 */
		USER_ICON_120("UserIcon120"),
		/** ユーザーアイコン noimg 32*32*/
		COMMU_NO_IMAGE_32("CommuNoImage32"),
		/** ユーザーアイコン noimg 64*64*/
		COMMU_NO_IMAGE_64("CommuNoImage64"),
		/** タイトルバー1 */
		TITLE_BAR_1("TitleBar1"),
		/** タイトルバー2 */
		TITLE_BAR_2("TitleBar2"),
		/** タイトルバー3 */
		TITLE_BAR_3("TitleBar3"),
		/** お知らせ時インフォメーション アイコン */
		INFORMATION_ICON("InformationIcon"),
		/** お知らせ時 重要 アイコン */
		IMPORTANT_ICON("ImportantIcon"),
		/** お知らせ時 警告 アイコン */
		WARNING_ICON("WarningIcon"),
		/** メンテナンス予定 お知らせ */
		MAINT_PLAN("MaintPlan"),
		/** メンテナンス終了 お知らせ */
		MAINT_END("MaintEnd"),
		/** トラブル お知らせ */
		TROUBLE("Trouble"),
		/** トラブル復旧 お知らせ */
		RECOVER("Recover"),
		/** 黒ステータス アイコン */
		BLACK_STONE_ICON("BlackStoneIcon"),
		/** 白ステータス アイコン*/
		WHITE_STONE_ICON("WhiteStoneIcon"),
		/** 吹き出し矢印*/
		BALLOON_ARROW("BalloonArrow"),
		/** 吹き出し角*/
		BALLOON_CORNER("BalloonCorner"),
		/** 吹き出しライン*/
		BALLOON_LINE("BalloonLine"),
		/** バナー*/
		BANNER("Banner"),
		/** 握り土台 自分　*/
		NIGIRI_BOARD_OWN("NigiriOwn"),
		/** 握り土台 相手　*/
		NIGIRI_BOARD_OPP("NigiriOpp"),
		/** 握り 黒*/
		NIGIRI_BLACK("NigiriBlack"),
		/** 握り 白*/
		NIGIRI_WHITE("NigiriWhite"),
		/** 申請受付の 対局アイコン　*/
		ACCEPT_GAME_REQ("AcceptGameReq"),
		/** 申請非受付 対局アイコン　*/
		NO_ACCEPT_GAME_REQ("NoAcceptGameReq"),

		/** 作成中 対局アイコン　*/
		CREATED_ROOM("CreatedRoom"),
		/** 対局申請中 アイコン　*/
		ON_GAME_REQ("OnGameReq"),
		/** 対局不可　*/
		CAN_NOT_PLAY_GAME("CanNotPlayGame"),
		/** 対局中 アイコン*/
		ON_GAME("OnGame"),

		/** 権利利用 アイコン*/
		USER_RIGHT("UserRight"),
		/** 対局券 アイコン*/
		GAME_COUPON_RIGHT("GameCouponRight"),
		/** 状態 存在 文字*/
		EXIST("Exist"),
		/** 状態 消滅 文字*/
		NO_EXIST("NoExist"),
		/** ユーザー状態 オフライン */
		USER_STAT_OFFLINE("UserStatOffline"),
		/** ユーザー状態 オンライン */
		USER_STAT_ONLINE("UserStatOnline"),
		/** ユーザー状態 対局中 */
		USER_STAT_ON_GAME("UserStatOnGame"),
		/** ユーザー状態 観戦中 */
		USER_STAT_WATCH_GAME("UserStatWatchGame"),
		/** ユーザー状態 検討中 */
		USER_STAT_REPLAY_GAME("UserStatReplayGame"),

		/** 対局室 相手待ち*/
		ROOM_STAT_WAIT_OPP("RoomStatWaitOpp"),
		/** 対局室 対局中*/
		ROOM_STAT_ON_GAME("RoomStatOnGame"),
		/** 対局室 中断中*/
		ROOM_STAT_SUSP_GAME("RoomStatSuspGame"),
		/** 対局室 終局済 */
		ROOM_STAT_FINISHED_GAME("RoomStatFinishedGame"),
		/** 対局室 検討*/
		ROOM_STAT_REPLAY_GAME("RoomStatReplayGame");

		/** 名前 */
		private final String name;

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private Image(final String name) {
			// The stored name is what fromName compares against. Two Image constants given the
			// same name would make the later one unreachable through fromName.
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/**
		 * 名称を指定して、列挙子を取得します。
		 *
		 * @param name 名称
		 * @return 列挙子
		 */
		public static Image fromName(final String name) {
			// This is a linear scan over values() in declaration order. The first constant whose
			// raw name matches exactly, case included, is returned, so reordering constants would
			// only matter if two of them shared a name.
			for (Image image : Image.values()) {
				// The comparison is made on the raw name, not on the resource key. Passing
				// "IMG_IgoBoard" fails, while "IgoBoard" returns IGO_BOARD. A null argument never
				// matches, because equals(null) is false.
				if (image.name.equals(name)) {
					return image;
				}
			}
			// Unknown, null or prefixed names all end here rather than returning null. The message
			// carries the rejected value, so a null input reads as "Invalid name. null".
			throw new IllegalArgumentException("Invalid name. " + name);
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// Image keys take the form "IMG_" followed by the name, for example "IMG_IgoBoard".
			// The IMG prefix keeps these keys apart from Str keys that reuse the same name:
			// Image.TITLE_GAME_NAME gives "IMG_GameTitle" and Str.HEADER_GAME_TITLE gives
			// "STR_GameTitle".
			return ImageResource.IMG + ImageResource.SP + this.name;
		}
	}

	/** ボタン画像情報の名称。 */
	public enum Button implements IButton {
		/** オート 手順*/
		AUTO_MOVE("AutoMove"),
		/** Back */
		BACK("MenuBack"),
		/** 碁盤 座標*/
		BOARD_COORD("BoardCoord"),
		/** 参加取消 */
		CANCEL_JOIN("CancelJoin"),
		/** チャット送信 */
		SEND_CHAT("SendChat"),
		/** 設定 */
		CONF("Config"),
		/** 大会 詳細 */
		COMPE_DETIAL("CompeDetail"),
		/** 変化*/
		VARIATION("Variation"),
		/** 変化 送信 */
		SEND_VARIATION("SendConsider"),
		/** 変化一覧*/
		VARIATION_LIST("VariationList"),
		/** パス ダイアログ 確認 */
		PASS_CONFIRM("PassConfirm"),
		/** 投了 ダイアログ 確認*/
		GIVE_UP_CONFIRM("GiveUpConfirm"),
		/** 地計算ボタン*/
		CALC_JI("CalcJi"),
		/** 計算終了ボタン*/
		END_CALC("EndCalc"),
		/** 計算 */
		CALC("Calc"),
		/** 計算 決定*/
		CALC_DECIDE("CalcDecide"),
		/** Conc */
		CONC("Conc"),
		/** 部屋の 作成*/
		CREATE_ROOM("CreateRoom"),
		/** メインA 部屋の 作成*/
		CREATE_ROOM_NB("CreateRoomNb"),
		/** 詳細*/
		DETAIL("Detail"),
		/** 中断 終了 */
		END_GAME("EndSusp"),
		/** 終了 */
		END("End"),
		/** 変化 終了*/
		END_VARIATION("EndVariation"),
		/** 速 速度*/
		FAST_SPEED("FastSpeed"),
		/** 初手*/
		FIRST_MOVE("FirstMove"),
		/** 定型文 */
		FIXED_PHRASE("FixedPhrase"),
		/** 対局申請*/
		GAME_REQ("GameReq"),
		/** メインA 対局申請*/
		GAME_REQ_BIG("GameReqBig"),
		/** メインA対局申請*/
		GAME_REQ_BIG_NB("GameReqBigNb"),
		/** サブ  対局申請   */
		GAME_REQ_LITTLE("GameReqLittle"),
		/** 申請 取消*/
		GAME_REQ_CANCEL("GameReqCancel"),
		/** ゲスト ログイン */
		GUEST_LOGIN("GuestLogin"),
		/** Goxi ログイン ボタン*/
		GOXI_LOGIN("GoxiLogin"),
		/** 参加申請*/
		JOIN_REQ("JoinReq"),
		/** 最終手 */
		LAST_MOVE("LastMove"),
		/**  矢印左*/
		LEFT_ARRAW("MenuLeftArraw"),
		/** ログイン */
		LOGIN("Login"),
		/** ログアウト*/
		LOGOUT("Logout"),
		/** 手数 Back */
		N_BACK("NBack"),
		/** 手数 送り*/
		N_FORWARD("NForward"),
		/** 次ページ*/
		NEXT_ARROW("NextPageArrow"),
		/** 通常 速度*/
		NORMAL_SPEED("NormalSpeed"),
		/** メニュー*/
		MENU("Menu"),
		/** ON/OFF */
		ON_OFF("OnOff"),
		/** 1手 戻る*/
		ONE_BACK("1Back"),
		/** ×印*/
		CROSS_MARK("CrossMark"),
		/** 1手 送り*/
		ONE_FORWARD("1Forward"),
		/** 主碁盤に 戻る*/
		RETURN_MASTER_BOARD("ReturnMasterBoard"),
		/** ページング */
		PAGING("Paging"),
		/** パス */
		PASS("Pass"),
		/** エモジ pictogram*/
		PICTOGRAM("Pictogram"),
		/** 試合 結果*/
		PLAY_RESULT("PlayResult"),
		/** 前ページ*/
		PREV_ARROW("PrevPageArrow"),
		/** 個別 チャット*/
		PRIVATE_CHAT("PrivateChat"),
		/** Conc に戻す*/
		RETURN_CONC("ReturnConc"),
		/** 矢印右*/
		RIGHT_ARRAW("MenuRightArraw"),
		/** 遅速*/
		SLOW_SPEED("SlowSpeed"),
		/** タブ 一般*/
		TAB("Tab"),
		/** 黒手番 設定*/
		TURN_BLACK("TurnBlack"),
		/** 白手番 設定*/
		TURN_WHITE("TurnWhite"),
		/** 共通盤 切替*/
		CHANGE_COMMON_BOARD("ChangeCommonBoard"),
		/** 主碁盤 切替  */
		CHANGE_MASTER_BOARD("ChangeMasterBoard"),
		/** 元に戻す*/
		UNDO("Undo"),
		/** バージョン ボタン */
		VER("Version"),
		/** 観戦 */
		WATCH("Watch"),
		/** 観戦 申請*/
		WATCH_REQ("WatchReq"),
		/** Web サイト */
		WEB("GoToWeb"),
		/** キャンセル */
		CANCEL("Cancel"),
		/** いいえ */
		NO("No"),
		/** はい */
		YES("Yes"),
		/** 閉じる */
		CLOSE("Close"),
		/** 退室*/
		LEAVE_ROOM("LeaveRoom"),
		/** 削除 */
		DELETE("Delete"),
		/** 削除 ダイアログ */
		DIALOG_DELETE("DialogDelete"),
		/** 削除 キャンセル*/
		CANCEL_DELETE("CancelDelete"),
		/** 終了 ダイアログ*/
		DIALOG_END("DialogEnd"),
		/**  Restart*/
		RESTART("Restart"),
		/** 上位*/
		HIGH_RANK("HighRank"),
		/** 同段*/
		SAME_RANK("SameRank"),
		/** 下位*/
		LOW_RANK("LowRank"),
		/** 設定 保存 */
		SAVE_CONF("SaveConf"),
		/** 設定 キャンセル */
		CANCEL_CONF("CancelConf"),
		/** 碁盤 ナビタブ 開く*/
		BOARD_NAVI_OPEN("BoardNaviOpen"),
		/** 部屋 管理*/
		ROOM_MNG("RoomMng"),
		/** 一覧 */
		LIST_TAB("ListTab"),
		/** チャット タブ*/
		CHAT_TAB("ChatTab"),
		/** 観戦 サブ*/
		WATCH_LITTLE("WatchLittle"),
		/** 検討 サブ*/
		REPLAY_LITTLE("ReplayLittle"),
		/** 握り 偶数*/
		NIGIRI_EVEN("NigiriEven"),
		/** 握り 奇数*/
		NIGIRI_ODD("NigiriOdd"),
		/** 握り 多数*/
		NIGIRI_MANY("NigiriMany"),
		/** 握り 少数*/
		NIGIRI_FEW("NigiriFew"),
		/** 対局 開始*/
		START_GAME("StartGame"),
		/** 申請受付 対局アイコン　*/
		ACCEPT_GAME_REQ("AcceptGameReq"),
		/** 申請非受付 対局アイコン　*/
		NO_ACCEPT_GAME_REQ("NoAcceptGameReq"),
		/** 画面 戻る*/
		SCENE_BACK("SceneBack"),
		/** アプリ 終了 */
		CLOSE_APP("CloseApp"),
		/** 継続 */
		CONTINUE("Continue"),
		/** フルスクリーン*/
		FULL_SCREEN("FullScreen"),
		/** ウィンドウ */
		WINDOW("Window"),
		/** 対局申請 Dialog*/
		GAME_REQ_DIALOG("GameReqDialog"),
		/** 再表示 */
		RELOAD("Reload"),
		/** コピー */
		COPY("Copy"),
		/** 開く */
		OPEN("Open"),
		/** 入力 チャット*/
		INPUT_CHAT("InputChat"),
		/** 退室 ダイアログ*/
		LEAVE_ROOM_DIALOG("LeaveRoomDialog"),
		/** チャット 文字 サイズ 大*/
		CONF_CHAT_FONT_SIZE_L("ChatStrSizeL"),
		/** チャット 文字 サイズ 中*/
		CONF_CHAT_FONT_SIZE_M("ChatStrSizeM"),
		/** チャット 文字 サイズ 小*/
		CONF_CHAT_FONT_SIZE_S("ChatStrSizeS"),
		/** 星目 */
		CONF_ONE_STAR("ConfOneStar"),
		/** 星四 */
		CONF_FOUR_STARS("ConfFourStars"),
		/** 星五 */
		CONF_FIVE_STARS("ConfFiveStars"),
		/** 砂 */
		CONF_SAND("ConfSand"),
		/** 畳 */
		CONF_TATAMI("ConfTatami");

		/** 名前 */
		private final String name;

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private Button(final String name) {
			// The stored name feeds all four state keys and fromName. Giving a Button a name that
			// ends in a state suffix such as "_ENA" would yield keys like "BTN_X_ENA_ENA".
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/**
		 * 名称を指定して、列挙子を取得します。
		 *
		 * @param name 名称
		 * @return 列挙子
		 */
		public static Button fromName(final String name) {
			// This works the same way as Image.fromName: the raw name is matched exactly, and the
			// first match in declaration order wins. It never returns null.
			for (Button button : Button.values()) {
				if (button.name.equals(name)) {
					// The constant is returned as soon as it matches, so the scan costs at most
					// one pass over all Button values.
					return button;
				}
			}
			// A state-suffixed key such as "Pass_ENA" or "BTN_Pass_ENA" is rejected here. Only the
			// bare name, such as "Pass", resolves.
			throw new IllegalArgumentException("Invalid name. " + name);
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// A button's default resource is its enabled image. Code that asks any ResourceEnum
			// for its resource name therefore gets "BTN_<name>_ENA" for buttons, not a bare
			// "BTN_<name>" key.
			return this.getEnableName();
		}

		/** {@inheritDoc} */
		@Override
		public String getEnableName() {
			// The enabled key is built as "BTN" + "_" + name + "_" + "ENA". For example, PASS
			// gives "BTN_Pass_ENA". All four state keys share the "BTN_<name>_" stem and differ
			// only in the last segment.
			return ImageResource.BTN + ImageResource.SP + this.name
					+ ImageResource.SP + ImageResource.ENABLE;
		}

		/** {@inheritDoc} */
		@Override
		public String getDisableName() {
			// The disabled key uses the DIS suffix, so PASS gives "BTN_Pass_DIS".
			return ImageResource.BTN + ImageResource.SP + this.name
					+ ImageResource.SP + ImageResource.DISABLE;
		}

		/** {@inheritDoc} */
		@Override
		public String getPressedName() {
			// The pressed key uses the PRS suffix, so PASS gives "BTN_Pass_PRS".
			return ImageResource.BTN + ImageResource.SP + this.name
					+ ImageResource.SP + ImageResource.PRESSED;
		}

		/** {@inheritDoc} */
		@Override
		public String getRolloverName() {
			// The rollover key uses the ROL suffix, so PASS gives "BTN_Pass_ROL". Each Button
			// constant therefore names four separate images, one per state.
			return ImageResource.BTN + ImageResource.SP + this.name
					+ ImageResource.SP + ImageResource.ROLLOVER;
		}
	}

	/** メニューボタン画像情報の名称。<br> */
	public enum MenuButton implements ResourceEnum {
		/** 自動対局申請*/
		AUTO_GAME_REQ("AutoGameReq"),
		/** 自分盤 黒表示*/
		BLACK_VIEW("BlackView"),
		/** ベース*/
		BASE("Base"),
		/** 碁盤 反転*/
		BOARD_INVERSION("BoardInversion"),
		/** 計算 決定*/
		CALC_DECISION("CalcDecision"),
		/** 地計算*/
		CALC_JI("CalcJi"),
		/** 大会*/
		COMPE("Compe"),
		/** Conc*/
		CONC("Conc"),
		/** ユーザーと 通信*/
		CONNECTION_USER("ConnectionUser"),
		/** 検討*/
		CONSIDER("Consider"),
		/** 検討 終了*/
		END_CONSIDER("EndConsider"),
		/** 中断 終了*/
		END_SUSP("EndSusp"),
		/** 着手 確定*/
		FIX_MOVE("FixMove"),
		/** 友人情報*/
		FRIEND("Friend"),
		/** 投了*/
		GIVE_UP("GiveUp"),
		/** ホーム*/
		HOME("Home"),
		/** 部屋を出る*/
		LEAVE_ROOM("LeaveRoom"),
		/** 部屋の 作成*/
		MAKE_ROOM("MakeRoom"),
		/** 手数*/
		MOVE_NUM("MoveNum"),
		/** 個人情報*/
		MY_INFO("MyInfo"),
		/** 個人成績*/
		MY_RESULT("MyResult"),
		/** 対局なし*/
		NO_GAME("NoGame"),
		/** お知らせ*/
		NOTICE("Notice"),
		/** パス*/
		PASS("Pass"),
		/** ボタン 枠 押下*/
		PRESS_FRAME("PressFrame"),
		/** 戦績*/
		RESULT("Result"),
		/** ボタン 枠 ロールオーバー*/
		ROLL_FRAME("RollFrame"),
		/** 部屋 一覧*/
		ROOM_LIST("RoomList"),
		/** 効果音*/
		SOUND("Sound"),
		/** 中断*/
		SUSP_GAME("SuspGame"),
		/** 座標 確認*/
		VIEW_COORDINATE("ViewCoordinate"),
		/** 自分盤 白表示*/
		WHITE_VIEW("WhiteView");

		/** 名前 */
		private final String name;

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private MenuButton(final String name) {
			// The stored name is appended directly after "Menu" with no separator, so a leading
			// underscore or space in it would end up inside the key.
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// No separator is placed between "Menu" and the name, so PASS gives "BTN_MenuPass"
			// rather than "BTN_Menu_Pass". Because a menu key has no state suffix, it cannot
			// collide with a Button key. Button.BACK, whose name is "MenuBack", yields
			// "BTN_MenuBack_ENA" and similar keys.
			return ImageResource.BTN + ImageResource.SP + ImageResource.MENU
					+ this.name;
		}
	}

	/** メニュー画像情報の名称。<br> */
	public enum MenuStr implements ResourceEnum {
		/** 自動対局申請*/
		AUTO_GAME_REQ("AutoGameReq"),
		/** 自分盤 黒表示*/
		BLACK_VIEW("BlackView"),
		/** 碁盤 反転*/
		BOARD_INVERSION("BoardInversion"),
		/** 計算 決定*/
		CALC_DECISION("CalcDecision"),
		/** 地計算*/
		CALC_JI("CalcJi"),
		/** 大会*/
		COMPE("Compe"),
		/** Conc*/
		CONC("Conc"),
		/** ユーザーと 通信*/
		CONNECTION_USER("ConnectionUser"),
		/** 変化*/
		VARIATION("Variation"),
		/** 中断 終了*/
		END_SUSP("EndSusp"),
		/** 検討 終了*/
		END_CONSIDER("EndConsider"),
		/** 着手 確定*/
		FIX_MOVE("FixMove"),
		/** 友人*/
		FRIEND("Friend"),
		/** 投了*/
		GIVE_UP("GiveUp"),
		/** ホーム*/
		HOME("Home"),
		/** 部屋を出る*/
		LEAVE_ROOM("LeaveRoom"),
		/** 部屋の 作成*/
		MAKE_ROOM("MakeRoom"),
		/** 手数*/
		MOVE_NUM("MoveNum"),
		/** 個人情報*/
		MY_INFO("MyInfo"),
		/** 個人成績*/
		MY_RESULT("MyResult"),
		/** 対局なし*/
		NO_GAME("NoGame"),
		/** お知らせ*/
		NOTICE("Notice"),
		/** パス*/
		PASS("Pass"),
		/** 戦績*/
		RESULT("Result"),
		/** 部屋 一覧*/
		ROOM_LIST("RoomList"),
		/** 効果音*/
		SOUND("Sound"),
		/** 中断*/
		SUSPEND("Suspend"),
		/** 中断 対局*/
		SUSP_GAME("SuspGame"),
		/*************** タイトル ************/
		/** 地計算 タイトル*/
		TITLE_CALC_JI("TitleCalcJi"),
		/** 変化 タイトル  */
		TITLE_VARIATION("TitleVariation"),
		/** 局末 タイトル*/
		TITLE_END_GAME("TitleEndGame"),
		/** 封じ手 タイトル */
		TITLE_SEAL_MOVE("TitleSealMove"),
		/** 中断 タイトル*/
		TITLE_SUSPEND("TitleSuspend"),
		/** 対局 タイトル*/
		TITLE_GAME("TitleGame"),
		/** ロビー タイトル*/
		TITLE_LOBBY("TitleLobby"),
		/** 結果 タイトル*/
		TITLE_PLAY_RESULT("TitlePlayResult"),
		/** 対局中止 タイトル*/
		TITLE_STOP_GAME("TitleStopGame"),
		/** 観戦 タイトル*/
		TITLE_WATCH("TitleWatch"),
		/** 共通碁盤 タイトル*/
		TITLE_COMMON_BOARD("TitleCommonBoard"),
		/** 座標 確認*/
		VIEW_COORDINATE("ViewCoordinate"),
		/** 自分盤 白表示*/
		WHITE_VIEW("WhiteView");

		/** 名前 */
		private final String name;

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private MenuStr(final String name) {
			// This constructor follows the getName method here, unlike the other enums. The order
			// of members has no effect on behaviour.
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// As with MenuButton, "Menu" is joined straight onto the name, so PASS gives
			// "STR_MenuPass". This prefix keeps menu strings apart from Str entries with the same
			// bare name: Str.HEADER_AUTO_GAME_REQ_TITLE gives "STR_AutoGameReq", while
			// MenuStr.AUTO_GAME_REQ gives "STR_MenuAutoGameReq".
			return ImageResource.STR + ImageResource.SP + ImageResource.MENU
					+ this.name;
		}
	}

	/** 文字画像情報の名称。<br> */
	public enum Str implements ResourceEnum {
		/** ログインID */
		LOGIN_ID("LoginId"),
		/** パスワード */
		PASSWARD("Passward"),
		/** パスワード 保存*/
		SAVE_PASSWARD("SavePassward"),
		/** 碁盤 サイズ*/
		BOARD_SIZE_TITLE("BoardSizeTitle"),
		/** 友人 一覧*/
		FRIEND_LIST_TITLE("FriendListTitle"),
		/** 試合予定 一覧*/
		GAME_SCHEDULE_LIST_TITLE("GameScheduleListTitle"),
		/** 置き 碁*/
		HANDICAP_TITLE("HandicapTitle"),
		/** ログイン*/
		HEADER_LOGIN_TITLE("LoginTitle"),
		/** ホーム*/
		HEADER_HOME_TITLE("HomeTitle"),
		/** 対局*/
		HEADER_GAME_TITLE("GameTitle"),
		/** 観戦 タイトル  */
		HEADER_WATCH_TITLE("WatchTitle"),
		/** 検討 タイトル  */
		HEADER_REPLAY_TITLE("ReplayTitle"),
		/** 自動対局申請*/
		HEADER_AUTO_GAME_REQ_TITLE("AutoGameReq"),
		/** 大会 一覧*/
		HEADER_COMPE_LIST_TITLE("CompeList"),
		/** ユーザー情報*/
		HEADER_USER_INFO_TITLE("UserInfo"),
		/** 対局室 作成*/
		HEADER_CREATE_ROOM_TITLE("CreateRoomTitle"),
		/** 中断 タイトル  */
		HEADER_SUSP_GAME_TITLE("SuspGameTitle"),
		/** 封じ手 タイトル*/
		HEADER_SEAL_MOVE_TITLE("SealMoveTitle"),
		/** 試合設定*/
		HEADER_GAME_CONFIG_TITLE("GameConfigTitle"),
		/** 個人情報*/
		HEADER_MY_INFO_TITLE("MyInfo"),
		/** 個人成績*/
		HEADER_MY_RESULT_TITLE("MyResult"),
		/** 対局室 一覧*/
		HEADER_ROOM_LIST_TITLE("RoomList"),
		/** 中断対局 一覧*/
		HEADER_SUSP_GAME_LIST_TITLE("SuspGameList"),
		/** ユーザー 一覧*/
		HEADER_USER_LIST_TITLE("UserListTitle"),
		/** 友人 一覧*/
		HEADER_FRIEND_LIST_TITLE("FriendList"),
		/** 成績一覧*/
		HEADER_RESULT_LIST_TITLE("ResultList"),
		/** 地計算 タイトル  */
		HEADER_CALC_JI_TITLE("CalcJi"),
		/** 中断 タイトル*/
		HEADER_GAME_SUSP_TITLE("GameSusp"),
		/** 局末 タイトル  */
		HEADER_END_GAME_TITLE("EndGame"),
		/** 変化 タイトル  */
		HEADER_VARIATION_TITLE("Variation"),
		/** お知らせ タイトル*/
		INFORMATION_TITLE("InformationTitle"),
		/** ユーザー ステータス タイトル */
		USER_STATUS_TITLE("UserStatusTitle"),
		/** 持ち 時間 タイトル */
		LIMIT_TIME_TITLE("LimitTimeTitle"),
		/** 対象  Q 段*/
		TARGET_Q_RANK_TITLE("TargetQRank"),
		/** レイティング タイトル*/
		RATING_TITLE("RatingTitle"),
		/** 相手の段位 タイトル */
		OPP_RANK_TITLE("OppRankTitle"),
		/** 入室制限 タイトル*/
		ENTER_LOCK_TITLE("EnterLock"),
		/** 部屋 コメント タイトル */
		ROOM_COMMENT_TITLE("RoomCommentTitle"),
		/** ロビー タブ */
		ROOM_TAB_LOBBY("LobbyTab"),
		/** ロビー タブ押下*/
		ROOM_TAB_LOBBY_PRS("LobbyTabPrs"),
		/** 対局 タブ*/
		ROOM_TAB_GAME("GameTab"),
		/** 対局 タブ押下*/
		ROOM_TAB_GAME_PRS("GameTabPrs"),
		/** 観戦 タブ*/
		ROOM_TAB_WATCH("WatchTab"),
		/** 観戦 タブ押下*/
		ROOM_TAB_WATCH_PRS("WatchTabPrs"),
		/** 検討 タブ*/
		ROOM_TAB_REPLAY("ReplayTab"),
		/** 検討 タブ押下*/
		ROOM_TAB_REPLAY_PRS("ReplayTabPrs"),
		/** 変化 タブ*/
		ROOM_TAB_VARIATION("VariationTab"),
		/** 変化 タブ押下*/
		ROOM_TAB_VARIATION_PRS("VariationTabPrs"),
		/** スクリーン 表示*/
		DISP_SCREEN("DispScreen"),
		/** スクリーン 復帰*/
		RETURN_SCREEN("ReturnScreen"),
		/** 送り 手数  */
		SKIP_MOVE_NUM("SkipMoveNum"),
		/** 繰返 間隔 */
		REPEAT_INTERVAL("RepeatInterval"),
		/** 座標 表示*/
		DISP_COORD("DispCoord"),
		/** 効果音 */
		PLAY_SOUND("PlaySound"),
		/** 背景 選択*/
		SELECT_BG("SelectBg"),
		/** チャット 文字 サイズ */
		CHAT_FONT_SIZE("ChatFontSize"),
		/** 着手 クリック 回数 */
		MOVE_CLICK_COUNT("MoveClickCount"),
		/** 星位置 サイズ */
		STAR_OF_NINE_SIZE("StarOfNineSize"),
		/** VS*/
		VS("Vs"),

		/** 白座標*/
		COORD_WHITE_01("White-01"),
		/**
		 * Coordinate names keep their hyphen inside the key, for example "STR_White-02". Numbers
		 * are zero-padded to two digits, so lookups must use "White-02" and not "White-2".
		 */
		COORD_WHITE_02("White-02"),
		COORD_WHITE_03("White-03"),
		COORD_WHITE_04("White-04"),
		COORD_WHITE_05("White-05"),
		COORD_WHITE_06("White-06"),
		COORD_WHITE_07("White-07"),
		COORD_WHITE_08("White-08"),
		COORD_WHITE_09("White-09"),
		COORD_WHITE_10("White-10"),
		COORD_WHITE_11("White-11"),
		COORD_WHITE_12("White-12"),
		COORD_WHITE_13("White-13"),
		COORD_WHITE_14("White-14"),
		COORD_WHITE_15("White-15"),
		COORD_WHITE_16("White-16"),
		COORD_WHITE_17("White-17"),
		COORD_WHITE_18("White-18"),
		COORD_WHITE_19("White-19"),
		/**
		 * The letter coordinates run from A to S with every letter included, which gives 19
		 * letters to pair with the 19 numbers above.
		 */
		COORD_WHITE_A("White-A"),
		COORD_WHITE_B("White-B"),
		COORD_WHITE_C("White-C"),
		COORD_WHITE_D("White-D"),
		COORD_WHITE_E("White-E"),
		COORD_WHITE_F("White-F"),
		COORD_WHITE_G("White-G"),
		COORD_WHITE_H("White-H"),
		COORD_WHITE_I("White-I"),
		COORD_WHITE_J("White-J"),
		COORD_WHITE_K("White-K"),
		COORD_WHITE_L("White-L"),
		COORD_WHITE_M("White-M"),
		COORD_WHITE_N("White-N"),
		COORD_WHITE_O("White-O"),
		COORD_WHITE_P("White-P"),
		COORD_WHITE_Q("White-Q"),
		COORD_WHITE_R("White-R"),
		COORD_WHITE_S("White-S"),
		/** 黒座標*/
		COORD_BLACK_01("Black-01"),
		/**
		 * The black coordinate set mirrors the white set entry for entry: numbers 01 to 19, then
		 * letters A to S. This gives keys such as "STR_Black-02".
		 */
		COORD_BLACK_02("Black-02"),
		COORD_BLACK_03("Black-03"),
		COORD_BLACK_04("Black-04"),
		COORD_BLACK_05("Black-05"),
		COORD_BLACK_06("Black-06"),
		COORD_BLACK_07("Black-07"),
		COORD_BLACK_08("Black-08"),
		COORD_BLACK_09("Black-09"),
		COORD_BLACK_10("Black-10"),
		COORD_BLACK_11("Black-11"),
		COORD_BLACK_12("Black-12"),
		COORD_BLACK_13("Black-13"),
		COORD_BLACK_14("Black-14"),
		COORD_BLACK_15("Black-15"),
		COORD_BLACK_16("Black-16"),
		COORD_BLACK_17("Black-17"),
		COORD_BLACK_18("Black-18"),
		COORD_BLACK_19("Black-19"),
		COORD_BLACK_A("Black-A"),
		COORD_BLACK_B("Black-B"),
		COORD_BLACK_C("Black-C"),
		COORD_BLACK_D("Black-D"),
		COORD_BLACK_E("Black-E"),
		COORD_BLACK_F("Black-F"),
		COORD_BLACK_G("Black-G"),
		COORD_BLACK_H("Black-H"),
		COORD_BLACK_I("Black-I"),
		COORD_BLACK_J("Black-J"),
		COORD_BLACK_K("Black-K"),
		COORD_BLACK_L("Black-L"),
		COORD_BLACK_M("Black-M"),
		COORD_BLACK_N("Black-N"),
		COORD_BLACK_O("Black-O"),
		COORD_BLACK_P("Black-P"),
		COORD_BLACK_Q("Black-Q"),
		COORD_BLACK_R("Black-R"),
		COORD_BLACK_S("Black-S"),
		/**
		 * MATCH is the last constant and ends the list with a semicolon. A new constant placed
		 * after it needs that punctuation moved, and appending a constant shifts no existing
		 * ordinal.
		 */
		MATCH("Match");

		/** 名前 */
		private final String name;

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private Str(final String name) {
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// String-image keys take the form "STR_" followed by the name, for example
			// "STR_LoginId". Several entries here reuse bare names found in other enums, and only
			// this prefix keeps their keys distinct.
			return ImageResource.STR + ImageResource.SP + this.name;
		}
	}

	/** アイコン画像情報の名称。<br> */
	public enum Icon implements ResourceEnum {
		/** メインMenu*/
		APP_MENU("AppMenu"),
		/** Home*/
		HOME("Home"),
		/** 手紙*/
		LETTER("Letter"),
		/** オンラインユーザー */
		ONLINE_USER("OnlineUser"),
		/** 部屋*/
		GAME_ROOM("GameRoom"),
		/** 棋譜*/
		KIFU("Kifu"),
		/** カート 金*/
		CART_GOLD("CartGold"),
		/** カート 青*/
		CART_BLUE("CartBlue"),
		/** 仮定 着手*/
		ASSUMED_MOVE("AssumedMove"),
		/** 死石*/
		DEAD_STONE("DeadStone"),
		/** 最終手*/
		LAST_MOVE("LastMove"),
		/** 白地*/
		WHITE_JI("WhiteJi"),
		/** 黒地*/
		BLACK_JI("BlackJi"),
		/** 手順 位置*/
		MOVE_POSITON("MovePosition"),
		/** 時間*/
		TIME("Time"),
		/** 勝ち*/
		WIN("Win"),
		/** 勝者*/
		WIN_GAME_USER("WinGameUser"),
		/** アゲハマ 黒*/
		AGEHAMA_BLACK("AgehamaBlack"),
		/** アゲハマ 白*/
		AGEHAMA_WHITE("AgehamaWhite"),
		/**  碁庵 Conc Logo*/
		CONC_LOGO("IgoanConcLogo"),
		/** 強い 手*/
		STRONG_MOVE("StrongMove"),
		/** 普通の 手*/
		NORMAL_MOVE("NormalMove"),
		/** 弱い 手*/
		WEAK_MOVE("WeakMove"),
		/** 挿入 位置 */
		INSERT_POSITION("InsertPosition"),
		/** ゴミ箱 赤*/
		TRASH_RED("TrashRed"),
		/**  ゴミ箱 グレー*/
		TRASH_GRAY("TrashGlay"),
		/** 仮定 石 黒*/
		ASSUMED_STONE_BLACK("AssumedStoneBlack"),
		/** 仮定 石 白*/
		ASSUMED_STONE_WHITE("AssumedStoneWhite"),
		/** 碁盤 切替*/
		CHANGE_BOARD("ChangeBoard"),
		/** 計算 */
		CALC("Calc"),
		/** 試合 記録*/
		GAME_RECORD("GameRecord"),
		/** ドア ？*/
		DOOR_QUESTION("DoorQuestion"),
		/** ドア ×*/
		DOOR_CROSS("DoorCross"),
		/** Ｑ段 対局アイコン　*/
		Q_RANK_GAME("QRankGame"),
		/** 空*/
		EMPTY("Empty");

		/** 名前 */
		private final String name;

		/**
		 * コンストラクタ。
		 *
		 * @param name 名称
		 */
		private Icon(final String name) {
			// The stored name becomes the part of the key after "ICO_". EMPTY still names an image
			// key, "ICO_Empty", rather than standing for the absence of an icon.
			this.name = name;
		}

		/** {@inheritDoc} */
		@Override
		public String getName() {
			return this.name;
		}

		/** {@inheritDoc} */
		@Override
		public String getResourceName() {
			// Icon keys take the form "ICO_" followed by the name, for example "ICO_Home".
			// MenuButton.HOME produces "BTN_MenuHome" instead, so the two never share a key.
			return ImageResource.ICO + ImageResource.SP + this.name;
		}
	}
}
