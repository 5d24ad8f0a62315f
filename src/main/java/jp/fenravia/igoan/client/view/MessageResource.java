/*
 * Defines the contract for a message source, together with the fixed set of lookup keys used with
 * it. Message and ChatMessage are enums whose constants each wrap one dotted key string such as
 * "Common.Space". The keys are grouped by the part before the dot, such as UserConfig, Game and
 * RoomInfo. Implementations read a message file through loadFromFile, which may throw IOException,
 * and produce text through getMessage, which takes a plain String key and optional arguments. The
 * enums hold only keys; the interface fixes no text, file format or call order, so those rules
 * belong to implementations.
 */
package jp.fenravia.igoan.client.view;

import java.io.IOException;

/**
 * Besides the two enums, implementers must supply exactly two methods, loadFromFile and
 * getMessage. Enums nested in an interface are implicitly public and static, so callers can name
 * MessageResource.Message and MessageResource.ChatMessage without any implementing instance.
 * getMessage accepts any String, so a key typed by hand bypasses the enums and is not checked at
 * compile time.
 */
public interface MessageResource {

    /**
     * メッセージ種類
     *
     */
    enum Message {
        //
        // 共通
        // 
        /**
         * Space
         */
        COM_SPACE("Common.Space"),

        /**
         * Separate
         */
        COM_SEPARATE("Common.Separate"),

        /**
         * Cancel
         */
        COM_CANCEL("Common.Cancel"),

        /**
         * 黒砂
         */
        COM_BLACK_SAND("Common.BlackSand"),

        /**
         * 畳
         */
        COM_TATAMI("Common.Tatami"),

        /**
         * 購入
         */
        COM_PURCHASE("Common.Purchase"),      
        
        //
        // ユーザ設定ウィンドウ
        // 
        /**
         * 基本
         */
        USER_CONF_TAB_GENERAL("UserConfig.TabGeneral"),
        
        /**
         * 対局
         */
        USER_CONF_TAB_GAME("UserConfig.TabGame"),
        
        /**
         * 碁盤
         */
        USER_CONF_TAB_BOARD("UserConfig.TabBoard"),
        
        /**
         * ウィンドウ
         */
        USER_CONF_WINDOW("UserConfig.Window"),
        
        /**
         * 全画面
         */
        USER_CONF_FULL_SCREEN("UserConfig.FullScreen"),
        
        /**
         * 起動前の画面
         */
        USER_CONF_BEFORE_SCREEN("UserConfig.BeforeScreen"),
        
        /**
         * 開始後の画面
         */
        USER_CONF_HOME_SCREEN("UserConfig.HomeScreen"),
        
        /**
         * 利き腕
         */
        USER_CONF_HAND("UserConfig.Hand"),
        
        /**
         * 一手あたりの秒数
         */
        USER_CONF_SEC_PER_MOVE("UserConfig.SecPerMove"),
        
        /**
         * する
         */
        USER_CONF_ON("UserConfig.On"),
        
        /**
         * しない
         */
        USER_CONF_OFF("UserConfig.Off"),
        
        /**
         * 1クリック
         */
        USER_CONF_ONE_CLICK("UserConfig.OneClick"),
        
        /**
         * 2クリック
         */
        USER_CONF_TWO_CLICK("UserConfig.TwoClick"),
        
        /**
         * 文字サイズ：小
         */
        USER_CONF_SMALL_FONT_SCALE("UserConfig.SmallFontScale"),
        
        /**
         * 文字サイズ：中
         */
        USER_CONF_MEDIUM_FONT_SCALE("UserConfig.MediumFontScale"),
        
        /**
         * 文字サイズ：大
         */
        USER_CONF_LARGE_FONT_SCALE("UserConfig.LargeFontScale"),
        
        /**
         * ★1
         */
        USER_CONF_ONE_STAR("UserConfig.OneStar"),
        
        /**
         * ★4
         */
        USER_CONF_FOUR_STARS("UserConfig.FourStars"),
        
        /**
         * ★5
         */
        USER_CONF_FIVE_STARS("UserConfig.FiveStars"),
        
        /**
         * お知らせ
         */
        USER_CONF_NOTICE("UserConfig.Notice"),
        
        // 
        // 数量
        // 
        COMMON_NUM_0("Common.Num_0"),
        /**
         * The numbered count keys run from COMMON_NUM_0 above through COMMON_NUM_10, eleven
         * constants in all. Each carries "Common.Num_" followed by its number in decimal; for
         * example, COMMON_NUM_7 wraps "Common.Num_7". No constant exists beyond 10, so larger
         * counts have no dedicated key in this enum.
         */
        COMMON_NUM_1("Common.Num_1"),
        COMMON_NUM_2("Common.Num_2"),
        COMMON_NUM_3("Common.Num_3"),
        COMMON_NUM_4("Common.Num_4"),
        COMMON_NUM_5("Common.Num_5"),
        COMMON_NUM_6("Common.Num_6"),
        COMMON_NUM_7("Common.Num_7"),
        COMMON_NUM_8("Common.Num_8"),
        COMMON_NUM_9("Common.Num_9"),
        COMMON_NUM_10("Common.Num_10"),
        /**
         * COMMON_NUM carries only the shared prefix "Common.Num_", with nothing after the
         * underscore. Appending a decimal number to this string reproduces a numbered key above:
         * "Common.Num_" + 3 gives "Common.Num_3", the same text as COMMON_NUM_3's key. Used as a
         * key by itself, it names an entry different from every numbered one.
         */
        COMMON_NUM("Common.Num_"),

        // 
        // ページング
        // 
        /**
         * 先頭ページ
         */
        FIRST_PAGE("Paging.First"),
        
        /**
         * 最終ページ
         */
        LAST_PAGE("Paging.Last"),
        
        /**
         * 次ページ
         */
        NEXT_PAGE("Paging.Next"),
        
        /**
         * 前ページ
         */
        PREV_PAGE("Paging.Prev"),
        
        /**
         * ゲスト
         */
        GUEST("UserProfile.Guest"),
        
        /**
         * 段級位
         */
        RANK("UserProfile.Rank"),
        
        /**
         * レーティングのタイトル
         */
        RATING_TITLE("UserProfile.RatingTitle"),
        
        /**
         * 段級位
         */
        RANK_TITLE("UserProfile.RankTitle"),
        
        /**
         * 最新成績
         */
        RESULT_TITLE("UserProfile.ResultTitle"),
        
        /**
         * 通算成績
         */
        ALL_RESULT_TITLE("UserProfile.AllResultTitle"),
        
        /**
         * 直近成績
         */
        RECENT_RESULT_TITLE("UserProfile.RecentResultTitle"),
        
        /**
         * ユーザー名の接尾辞
         */
        USER_NAME_SUFFIX("UserProfile.UserNameSuffix"),
        
        /**
         * レーティング
         */
        RATING("UserProfile.Rating"),
        
        /**
         * 上昇順位
         */
        RANK_UP("UserProfile.RankUp"),
        
        /**
         * 下降順位
         */
        RANK_DOWN("UserProfile.RankDown"),
        
        /**
         * 成績
         */
        RESULT("UserProfile.Result"),
        
        /**
         * プロフィールリンク
         */
        PROFILE_LINK("UserProfile.Link"),
        
        /**
         * 権利のタイトル
         */
        RIGHT_TITLE("UserProfile.RightTitle"),
        
        /**
         * 権利なし(リンク)
         */
        NO_RIGHT_LINK("UserProfile.NoRightLink"),
        
        /**
         * 権利の追加(リンク)
         */
        ADD_RIGHT_LINK("UserProfile.AddRightLink"),

        /**
         * 権利あり(リンク)
         */
        RIGHT_EXIST_LINK("UserProfile.RightExistLink"),
        
        /**
         * 終了：
         */
        RIGHT_EXIST_END_TIME("UserProfile.RightEndTime"),
        
        /**
         * 残：
         */
        RIGHT_EXIST_REMAIN("UserProfile.RightRemain"),
        
        /**
         * 残り少なめ
         */
        RIGHT_EXIST_REMAIN_FEW("UserProfile.RightRemainFew"),
        
        /**
         * 残り無し
         */
        RIGHT_EXIST_REMAIN_ZERO("UserProfile.RightRemainZero"),
        
        /**
         * 無制限
         */
        RIGHT_EXIST_NO_LIMIT("UserProfile.RightNoLimit"),
        
        /**
         * あと〇局
         */
        REMAIN_NUM("UserProfile.RemainNum"),
        
        //
        // 手紙状況
        // 
        /**
         * 新着あり
         */
        HAVE_NEW_LETTERS("LetterStatus.HaveNewLetters"),
        
        /**
         * 未読あり
         */
        HAVE_UNREAD_LETTERS("LetterStatus.HaveUnreadLetters"),
        
        /**
         * 新着·未読あり
         */
        HAVE_NEW_UNREAD_LETTERS("LetterStatus.HaveNewUnreadLetters"),
        
        /**
         * 受信BOXへ
         */
        GO_TO_INBOX("LetterStatus.GoToinbox"),
        
        //
        // ログイン
        //
        /**
         * igoanでログイン
         */
        LOGIN_IGOAN("Login.Igoan"),
             
        /**
         * goxiでログイン
         */
        LOGIN_GOXI("Login.Goxi"),
             
        /**
         * igoanのユーザー登録
         */
        LOGIN_IGOAN_USER_REG("Login.IgoanUserRegister"),
             
        /**
         * パスワードを忘れた場合
         */
        LOGIN_IGOAN_PASS_RESET("Login.IgoanPasswardReset"),

        /**
         * goxiのユーザー登録
         */
        LOGIN_GOXI_USER_REG("Login.GoxiUserRegister"),
             
        /**
         * パスワードを忘れた場合
         */
        LOGIN_GOXI_PASS_RESET("Login.GoxiPasswardReset"),
             
        //
        // チャット
        //
        /**
         * チャットメッセージ
         */
        CHAT_MESG("Chat.ChatMesg"),
        
        /**
         * イベント
         */
        EVENT_MESG("Chat.EventMesg"),
        
        /**
         * リンク
         */
        LINK("Chat.Link"),
        
        /**
         * 定型文
         */
        FIXED_PHRASE("Chat.FixedPhrase"),
        
        /**
         * 同時チャットメッセージ
         */
        CONC_CHAT_MESG("Chat.ConcChatMesg"),

        //
        // タブ
        // 
        /**
         * 対局中
         */
        LIST_TAB_GUEST_HOME_GAME("ListTab.GuestHomeGame"),
        
        /**
         * リプレイ
         */
        LIST_TAB_GUEST_HOME_REPLAY("ListTab.GuestHomeReplay"),
        
        //
        // 部屋サマリ
        //
        /**
         * 観戦数
         */
        WATCHER_NUM("RoomSummary.WatcherNum"),
        
        /**
         * 布石
         */
        BOARD_STAT_FUSEKI("RoomSummary.BoardStatFuseki"),
                
        /**
         * 序盤
         */
        BOARD_STAT_OPENING("RoomSummary.BoardStatOpening"),
                
        /**
         * 中盤
         */
        BOARD_STAT_MIDDLE("RoomSummary.BoardStatMiddle"),
                
        /**
         * 終盤
         */
        BOARD_STAT_END("RoomSummary.BoardStatEnd"),
                
        /**
         * 終局
         */
        BOARD_STAT_FINISHED("RoomSummary.BoardStatFinished"),
                     
        /**
         * 不明
         */
        BOARD_STAT_UNKNOWN("RoomSummary.BoardStatUnknown"),
                     
        /**
         * 未開始
         */
        BOARD_STAT_NOT_STARTED("RoomSummary.BoardStatNotStarted"),
                     
        /**
         * 削除依頼
         */
        REQ_DELETE("RoomSummary.ReqDelete"),
                     
        /**
         * 削除撤回
         */
        REQ_CANCEL_DELETE("RoomSummary.ReqCancelDelete"),
                     
        /**
         * 依頼区分：終局部屋
         */
        REQ_DELETE_TYPE_FINISHED("RoomSummary.ReqDeleteTypeFinished"),
                     
        /**
         * 依頼区分：中断部屋
         */
        REQ_DELETE_TYPE_SUSP("RoomSummary.ReqDeleteTypeSusp"),
                     
        /**
         * 部屋依頼送信タイトル(削除)
         */
        REQ_DELETE_TITLE("RoomSummary.ReqDeleteTitle"),
                     
        /**
         * 部屋依頼送信タイトル(削除撤回)
         */
        REQ_CANCEL_DELETE_TITLE("RoomSummary.ReqCancelDeleteTitle"),
                     
        /**
         * 部屋依頼送信内容(削除)
         */
        REQ_DELETE_CONTENT("RoomSummary.ReqDeleteContent"),
                     
        /**
         * 部屋依頼送信内容(削除撤回)
         */
        REQ_CANCEL_DELETE_CONTENT("RoomSummary.ReqCancelDeleteContent"),
                     
        //
        // 中断済み対局
        //
        /**
         * コミ文字列
         */
        KOMI_STR("SuspGameSummary.KomiStr"),
                     
        /**
         * スペース
         */
        SPACE("SuspGameSumarry.Space"),
        
        //
        // 囲碁用語
        //
        IGO_KOMI("Igo.Komi"),
        /**
         * The Igo group holds nine constants under the "Igo." prefix, from IGO_KOMI down to
         * IGO_TURN. IGO_REVERSE_KOMI and IGO_REVERSE wrap different keys, even though one
         * constant's name contains the other.
         */
        IGO_REVERSE_KOMI("Igo.ReverseKomi"),
        IGO_REVERSE("Igo.Reverse"),
        IGO_MOKU("Igo.Moku"),
        IGO_MOKU_NUM("Igo.MokuNum"),
        /**
         * IGO_MOKU_HALF and IGO_HALF_MOKU hold the same two words in opposite order,
         * "Igo.MokuHalf" and "Igo.HalfMoku". They are two separate keys, so using one in place of
         * the other selects a different entry.
         */
        IGO_MOKU_HALF("Igo.MokuHalf"),
        IGO_HALF_MOKU("Igo.HalfMoku"),
        IGO_KOMI_NOTHING("Igo.KomiNothing"),
        /**
         * IGO_TURN ("Igo.Turn") is separate from TURN_BLACK and TURN_WHITE under "Game." and from
         * FIRST_TURN. Each prefix names its own entry.
         */
        IGO_TURN("Igo.Turn"),
        
        //
        // ゲーム設定
        // 
        /**
         * 互先
         */
        HANDI_0("GameConfig.Handi_0"),
        
        /**
         * 置碁_1子
         */
        HANDI_1("GameConfig.Handi_1"),
        
        /**
         * 置碁_2子
         */
        HANDI_2("GameConfig.Handi_2"),
        
        /**
         * 置碁_3子
         */
        HANDI_3("GameConfig.Handi_3"),
        
        /**
         * 置碁_4子
         */
        HANDI_4("GameConfig.Handi_4"),
        
        /**
         * 置碁_5子
         */
        HANDI_5("GameConfig.Handi_5"),
        
        /**
         * 置碁_6子
         */
        HANDI_6("GameConfig.Handi_6"),
        
        /**
         * 置碁_7子
         */
        HANDI_7("GameConfig.Handi_7"),
        
        /**
         * 置碁_8子
         */
        HANDI_8("GameConfig.Handi_8"),
        
        /**
         * 置碁_9子
         */
        HANDI_9("GameConfig.Handi_9"),
        
        /**
         * Ｑ
         */
        Q_RANK_UNIT("GameConfig.QRankUnit"),
        
        /**
         * 級
         */
        CERTIFIER_UNIT("GameConfig.CertifierUnit"),
        
        /**
         * 名前の後ろに付ける文字
         */
        NAME_SUFFIX("GameConfig.NameSuffix"),
        
        /**
         * 段位
         */
        DAN_RANK("GameConfig.DanRank"),
        
        /**
         * 初段
         */
        SHODAN_RANK("GameConfig.ShodanRank"),
 
        /**
         * 権利無し
         */
        BORD_SIZE_NO_RIGHT("GameConfig.BoardSizeNoRight"),
        
        /**
         * 持ち時間	
         */
        LIMIT_TIME("GameConfig.LimitTime"),
        
        /**
         * 秒読み
         */
        EXTRA_TIME("GameConfig.ExtraTime"),
                       
        /**
         * 分
         */
        MINUTES("GameConfig.Minutes"),
                       
        /**
         * 秒
         */
        SECONDS("GameConfig.Seconds"),
                       
        /**
         * 回数
         */
        FREQ("GameConfig.Freq"),
                       
        /**
         * 手
         */
        HAND("GameConfig.Hand"),
                       
        /**
         * 毎
         */
        ITERATION_MINUTES("GameConfig.IterationMinutes"),
                       
        /**
         * 秒カウントダウン
         */
        COUNTDOWN("GameConfig.Countdown"),
                       
        /**
         * 秒読みなし
         */
        NO_EXTRA_TIME_TEXT("GameConfig.NoExtraTimeText"),
                       
        /**
         * 回　秒読み
         */
        EXTRA_COUNT_TEXT("GameConfig.ExtraCountText"),
        /**
         * カナダ方式のテキスト
         */
        CANADIAN_TEXT("GameConfig.CanadianText"),
                       
        /**
         * NHK方式のテキスト
         */
        NHK_TEXT("GameConfig.NhkText"),
        
        /**
         * コミのテキスト
         */
        KOMI_TEXT("GameConfig.KomiText"),
                       
        /**
         * 半目コミ
         */
        VALID_HALF_KOMI("GameConfig.ValidHalfKomi"),
                       
        /**
         * 普通
         */
        GAME_CONFIG_NOMAL_TAB("GameConfig.NomalTab"),
                       
        /**
         * Qランク対局
         */
        GAME_CONFIG_Q_RANK_TAB("GameConfig.QrankTab"),
                       
		/**
		 * 自分は黒
		 */
        MY_TURN_IS_BLACK("GameConfig.MyTurnIsBlack"),
                               
		/**
		 * 自分は白
		 */
        MY_TURN_IS_WHITE("GameConfig.MyTurnIsWhite"),

		/**
		 * レイティングに応じる
		 */
        BY_RATING("GameConfig.ByRating"),

        /**
        *  にぎり
        */
       NIGIRI("GameConfig.Nigiri"),

        
		//
		// 時間計算方式
		// 
		/**
		 * 秒読みなし
		 */
		NO_EXTRA_TIME("TimeMethod.NoExtraTime"),
		
		/**
		 * 秒読み
		 */
		EXTRA_COUNT_TIME("TimeMethod.ExtraCountTime"),

		/**
		 * カナダ方式
		 */
		CANADIAN_TIME("TimeMethod.CanadianTime"),

		/**
		 * NHK方式
		 */
		NHK_TIME("TimeMethod.NhkTime"),
		
		/**
		 * 時間無制限
		 */
		UNLIMITED_TIME("TimeMethod.UnlimitedTime"),

		/**
		 * 有効
		 */
		CONFIG_VALID("Config.valid"),

		/**
		 * 無効
		 */
		CONFIG_INVALID("Config.invalid"),

        //
        // 部屋への入室
        //
		/**
		 * 入室設定 フリー
		 */
		CONFIG_ENTER_FREE("GameConfig.Free"),
		
		/**
		 * 入室設定 問う
		 */
		CONFIG_ENTER_ASK("GameConfig.Ask"),
		
		/**
		 * 入室設定 ロック
		 */
		CONFIG_ENTER_LOCK("GameConfig.Lock"),
		
        //
        // 入室レベルアイコン
        //
		/**
		 * フリー
		 */
		ENTER_LOCK_ICON_FREE("EnterLockIcon.Free"),
		
		/**
		 * 問う
		 */
		ENTER_LOCK_ICON_ASK("EnterLockIcon.Ask"),
		
		/**
		 * ロック
		 */
		ENTER_LOCK_ICON_LOCK("EnterLockIcon.Lock"),
		
        /**
         * 対局者に対する公開
         */
        CONFIG_ENTER_LOCK_PLAYER("GameConfig.EnterLockPlayer"),
        
        /**
         * 観戦希望者に対する公開
         */
        CONFIG_ENTER_LOCK_WATCHER("GameConfig.EnterLockWatcher"),
        
        //
        // 部屋設定ウィンドウ
        //
		/**
		 * 入室権限：
		 */
		ROOM_INFO_ENTER_LOCK_TITLE("RoomInfo.EnterLockTitle"),
		
		/**
		 * フリー
		 */
		ROOM_INFO_FREE("RoomInfo.Free"),
		
		/**
		 * 問う
		 */
		ROOM_INFO_ASK("RoomInfo.Ask"),
		
		/**
		 * ロック
		 */
		ROOM_INFO_LOCK("RoomInfo.Lock"),
		
        //
        // 対局
        //
		/**
		 * 黒番
		 */
		TURN_BLACK("Game.TurnBlack"),
		
		/**
		 * 白番
		 */
		TURN_WHITE("Game.TurnWhite"),
		
		/**
		 * 番不明
		 */
		TURN_UNKNOWN("Game.TurnUnknown"),
		
		/**
		 * 投了
		 */
		RESULT_GIVE_UP("Game.ResultGiveUp"),
		
		/**
		 * 時間切れ
		 */
		RESULT_TIME_OUT("Game.ResultTimeOut"),
		
		/**
		 * 無勝負
		 */
		RESULT_NO_MATCH("Game.ResultNoMatch"),
		
		/**
		 * 裁定
		 */
		RESULT_OFFICIAL_JUDGE("Game.ResultOfficialJudge"),
		
		/**
		 * 持碁
		 */
		RESULT_DRAW("Game.ResultDraw"),
		
		/**
		 * 半目
		 */
		RESULT_HALF("Game.ResultHalf"),
		
		/**
		 * 目
		 */
		RESULT_DIFF("Game.ResultDiff"),
		
		/**
		 * 半目差
		 */
		RESULT_DIFF_HALF("Game.ResultDiffHalf"),
		
		/**
		 * 無効
		 */
		RESULT_INVALID("Game.ResultInvalid"),

		/**
		 * 結果不明
		 */
		RESULT_UNKNOWN("Game.ResultUnknown"),

		/**
		 * 手番と結果
		 */
		TURN_AND_RESULT("Game.TurnAndResult"),

		/**
		 * 好手
		 */
		STRONG_MOVE("Game.StrongMove"),

		/**
		 * 普通の手
		 */
		NORMAL_MOVE("Game.NormalMove"),

		/**
		 * 悪手
		 */
		WEAK_MOVE("Game.WeakMove"),

		/**
		 * 挿入位置
		 */
		INSERT_POSITION("Game.InsertPosition"),

		/**
		 * 初手
		 */
		FIRST_MOVE("Game.FirstMove"),

		/**
		 * 手数
		 */
		MOVE_NUM("Game.MoveNum"),

		/**
		 * 共通着手
		 */
		COMMON_MOVE("Game.CommonMove"),

		/**
		 * 本譜の手
		 */
		TRUNK_MOVE("Game.TrunkMove"),

		/**
		 * Webへ移動
		 */
		GOTO_WEB("Game.gotoWeb"),

		/**
		 * 仮定着手取り消し
		 */
		CANCEL_ASSUMED_MOVE("Game.CancelAssumedMove"),

		
		/**
		 * 対局要求
		 */
		REQ_TYPE_GAME("Game.reqTypeGame"),
		
		/**
		 * 着手確定
		 */
		REQ_TYPE_FIX_MOVE("Game.reqTypeFixMove"),
		
		/**
		 * 対局中断
		 */
		REQ_TYPE_SUSP_GAME("Game.reqTypeSuspGame"),
		
		/**
		 * 対局停止
		 */
		REQ_TYPE_STOP_GAME("Game.reqTypeStopGame"),
		
		/**
		 * 終局
		 */
		REQ_TYPE_END_GAME("Game.reqTypeEndGame"),
		
		/**
		 * 無勝負
		 */
		REQ_TYPE_NO_MATCH("Game.reqTypeNoMatch"),
		
		/**
		 * 対局再開
		 */
		REQ_TYPE_RESTART_GAME("Game.reqTypeRestartGame"),
		
		/**
		 * 入室
		 */
		REQ_TYPE_ENTER_ROOM("Room.reqTypeEnterRoom"),
		

        //
        // リスト
        //
		/**
		 * お知らせリスト
		 */
		ANNOUNCE_LIST_LINK("List.AnnounceListLink"),

		/**
		 * スケジュールリスト
		 */
		SCHEDULE_LIST_LINK("List.ScheduleListLink"),

		/**
		 * フレンドリスト
		 */
		FRIEND_LIST_LINK("List.FriendListLink"),

		/**
		 * EnterLock
		 */
		LIST_ENTER_LOCK("List.EnterLock"),

		/**
		 * EnterAsk
		 */
		LIST_ENTER_ASK("List.EnterAsk"),

		/**
		 * EnterFree
		 */
		LIST_ENTER_FREE("List.EnterFREE"),

        //
        // ユーザー状況・サーバ状況
        //
		/**
		 * 対局申込受付中
		 */
		STAT_ACCEPT_GAME_REQ("UserStatus.AcceptGameReq"),

		/**
		 * 対局申込拒否中
		 */
		STAT_NO_ACCEPT_GAME_REQ("UserStatus.NoAcceptGameReq"),

		/**
		 * 部屋作成済み
		 */
		STAT_CREATED_ROOM("UserStatus.CreatedRoom"),

		/**
		 * 対局要求中
		 */
		STAT_ON_GAME_REQ("UserStatus.OnGameReq"),

		/**
		 * 対局中
		 */
		STAT_ON_GAME("UserStatus.OnGame"),

		/**
		 * 対局できない
		 */
		STAT_CAN_NOT_PLAY_GAME("UserStatus.CanNotPlayGame"),

		/**
		 * 受信トレイ
		 */
		STAT_LETTER_INBOX("ServerStatus.LetterInbox"),

		/**
		 * オンラインユーザー
		 */
		STAT_ONLINE_USER("ServerStatus.OnlineUser"),

		/**
		 * 部屋
		 */
		STAT_GAME_ROOM("ServerStatus.GameRoom"),

		/**
		 * 棋譜
		 */
		STAT_KIFU("ServerStatus.Kifu"),

		/**
		 * 部屋名
		 */
		ROOM_NAME("Room.RoomName"),

		/**
		 * 待機中
		 */
		ROOM_STAT_WAIT_OPP("Room.StatWaitOpp"),		
		
		/**
		 * 対局中
		 */
		ROOM_STAT_ON_GAME("Room.StatOnGame"),		
		
		/**
		 * 中断中
		 */
		ROOM_STAT_SUSP_GAME("Room.StatSuspGame"),		
		
		/**
		 * 終局
		 */
		ROOM_STAT_FINISHED_GAME("Room.StatFinishedGame"),		
		
		/**
		 * リプレイ
		 */
		ROOM_STAT_REPLAY_GAME("Room.StatReplayGame"),		
		
        
        /**
         * 未ログイン
         */
        USER_STAT_OFFLINE("User.StatOffline"),        
        /**
         * The user status keys share the "User.Stat" prefix; counting USER_STAT_OFFLINE above,
         * there are five. USER_STAT_ON_GAME ("User.StatOnGame") is distinct from STAT_ON_GAME
         * ("UserStatus.OnGame") and ROOM_STAT_ON_GAME ("Room.StatOnGame"). All three exist side by
         * side, so the prefix, not the wording of the constant, decides which entry is named.
         */
        USER_STAT_ONLINE("User.StatOnline"),        
        USER_STAT_ON_GAME("User.StatOnGame"),        
        /**
         * USER_STAT_WATCH_GAME and USER_STAT_REPLAY_GAME sit under "User."; the similarly named
         * ROOM_STAT_REPLAY_GAME uses "Room.StatReplayGame", a different key.
         */
        USER_STAT_WATCH_GAME("User.StatWatchGame"),        
        USER_STAT_REPLAY_GAME("User.StatReplayGame"),        
        
        
        /**
         * 後XX局です
         */
        USER_RIGHT_REMAIN_FEW("User.RightRemainFew"),        
        
        /**
         * 権利の追加をお願いします
         */
        USER_RIGHT_REMAIN_ZERO("User.RightRemainZero"),        
        
        /**
         * 権利の期限が切れています
         */
        USER_RIGHT_EXPIRED("User.RightExpired"),        
        
        /**
         * 対局申込を受付けます
         */
        USER_GAME_REQ_ACCEPT("User.GameReqAccept"),        
        
        /**
         * 対局申込を拒否する設定です
         */
        USER_GAME_REQ_NO_ACCEPT("User.GameReqNoAccept"),        
        
		/**
		 * 変化(START)
		 */
		VARIATION_START("Variation.Start"),

		/**
		 * 変化(REPLAY_BRANCH)
		 */
		VARIATION_REPLAY_BRANCH("Variation.ReplayBranch"),

		/**
		 * 変化(LIST_ROW)
		 */
		VARIATION_LIST_ROW("Variation.ListRow"),

		/**
		 * 変化(ATTACH)
		 */
		VARIATION_ATTACH("Variation.Attach"),

		/**
		 * 変化(LINK_LABEL)
		 */
		VARIATION_LINK_LABEL("Variation.LinkLabel"),
		
		/**
		 * 対局者
		 */
		COMMON_BOARD_PLAYER("CommonBoard.Player"),

		/**
		 * 観戦者
		 */
		COMMON_BOARD_WATCHER("CommonBoard.Watcher"),

		/**
		 * 共通操作
		 */
		COMMON_BOARD_OPARATION_BY_ALL("CommonBoard.OperationByAll"),

		/**
		 * 対局着手
		 */
		COMMON_BOARD_GAME_MOVE("CommonBoard.GameMove"),

		/**
		 * 指定手へ移動
		 */
		COMMON_BOARD_GOTO_MOVE("CommonBoard.GotoMove"),

		/**
		 * 本譜へ移動
		 */
		COMMON_BOARD_GOTO_TRUNK("CommonBoard.GotoTrunk"),

		/**
		 * 盤操作の開始
		 */
		COMMON_BOARD_BOARD_OPE_USER_START("CommonBoard.BoardOpeUserStart"),

		/**
		 * 盤操作の終了
		 */
		COMMON_BOARD_BOARD_OPE_USER_END("CommonBoard.BoardOpeUserEnd"),

		/**
		 * 盤操作なし
		 */
		COMMON_BOARD_BOARD_OPE_NONE("CommonBoard.BoardOpeNone"),
		
		/**
		 * 秒読み時間
		 */
		REMAIN_EXTRA_COUNT_TIME("TimeMethod.RemainExtraCountTime"),

		/**
		 * 手数
		 */
		REMAIN_MOVE("TimeMethod.RemainMove"),

		/**
		 * 秒読み回数
		 */
		REMAIN_EXTRA_TIME("TimeMethod.RemainExtraTime"),
		
		/**
		 * OAuth情報読込中
		 */
		OAUTH_USERLOGIN_LOADING("OAuth.UserLoginLoading"),

		/**
		 * OAuth情報取得失敗
		 */
		OAUTH_USERLOGIN_WARNING("OAuth.UserLoginWarning"),
        		
        		/**
        		 * 先手
        		 */
        		FIRST_TURN("Game.FirstTurn"),
        		               
        		/**
        		 * 後手
        		 */
        		SECOND_TURN("Gamw.SecondTurn"),
        		
        		// RoomInfo
                     ROOM_INFO_HANDI ("RoomInfo.Handi"),
                     /**
                      * These constants join the "RoomInfo." group already used by
                      * ROOM_INFO_ENTER_LOCK_TITLE, ROOM_INFO_FREE, ROOM_INFO_ASK and
                      * ROOM_INFO_LOCK earlier in the list. Constants with the same prefix need not
                      * be next to each other, because each constant carries its full key string.
                      */
                     ROOM_INFO_TIME_METHOD ("RoomInfo.TimeMethod"),
                     /**
                      * ROOM_INFO_MOVE_NUM ("RoomInfo.MoveNum") is distinct from MOVE_NUM
                      * ("Game.MoveNum"). Both exist, so the room-info and game move-count entries
                      * are looked up separately.
                      */
                     ROOM_INFO_MOVE_NUM ("RoomInfo.MoveNum"),
                     /**
                      * ROOM_INFO_GAME_RESULT is a single key. It is separate from the individual
                      * Game.Result keys, such as RESULT_GIVE_UP and RESULT_DRAW, and from
                      * TURN_AND_RESULT.
                      */
                     ROOM_INFO_GAME_RESULT ("RoomInfo.GameResult"),
                     /**
                      * ROOM_INFO_SEPARATE ("RoomInfo.Separate") and COM_SEPARATE
                      * ("Common.Separate") are two distinct keys, not aliases of one entry.
                      */
                     ROOM_INFO_SEPARATE ("RoomInfo.Separate"),
                     
        /**
         * The GameConfigUser group closes the list. Its key "GameConfigUser.Suff" differs from
         * NAME_SUFFIX ("GameConfig.NameSuffix") and USER_NAME_SUFFIX
         * ("UserProfile.UserNameSuffix"), so three suffix keys coexist under different prefixes.
         */
        GAME_CONFIG_USER_SUFF ("GameConfigUser.Suff"),
             GAME_CONFIG_USER_WIN ("GameConfigUser.Win"),
        		/**
        		 * GAME_CONFIG_USER_LOSE is the last constant. It has no trailing comma, and the
        		 * lone semicolon on the next line ends the constant list, so a constant added
        		 * after it needs a comma placed after this one. Appending at the end keeps
        		 * existing ordinal() values. Inserting anywhere earlier shifts the ordinal of
        		 * every later constant and reorders values().
        		 */
        		GAME_CONFIG_USER_LOSE ("GameConfigUser.Lose")
        ;
        /**
         * Holds the dotted key passed to the constructor. It is assigned only there and has no
         * setter, so each constant's key stays as declared while the enum is loaded. Every
         * constant in the list passes a string literal, so the key is never null.
         */
        private String name;

        /**
         * コンストラクタ
         *
         * @param name 名前
         */
        private Message(String name) {
            // Runs once per constant when the enum class initializes, taking the literal written
            // in that constant's parentheses. Enum constructors cannot be invoked from outside, so
            // the set of keys is exactly the declared constants, and no key can be added at
            // runtime.
            this.name = name;
        }

        /**
         * 名前を取得します。
         *
         * @return 名前
         */
        public String getName() {
            // Returns the stored dotted key, which differs from the built-in name():
            // COM_SPACE.getName() gives "Common.Space", while COM_SPACE.name() gives "COM_SPACE".
            // Likewise, Message.valueOf expects the identifier, so valueOf("Common.Space") throws
            // IllegalArgumentException. To find a constant from a key string, scan values() and
            // compare getName().
            return name;
        }
    }

    /**
     * チャットメッセージ
     *
     */
    enum ChatMessage {

        /**
         * 対局中
         */
        GAME_MESSAGE("Game.Message"),

        /**
         * ロビー(対局中以外)
         */
        LOBBY_MESSAGE("Lobby.Message");

        /**
         * Same pattern as Message.name: the dotted key, set only in the constructor. ChatMessage
         * has just two constants, GAME_MESSAGE with "Game.Message" and LOBBY_MESSAGE with
         * "Lobby.Message", both non-null literals.
         */
        private String name;

        /**
         * コンストラクタ
         *
         * @param name 名前
         */
        private ChatMessage(String name) {
            // Called once for each of the two constants at class initialization. ChatMessage is a
            // separate type from Message, so a ChatMessage cannot be passed where a Message is
            // expected, even though both have a getName method of the same shape.
            this.name = name;
        }

        /**
         * 名前を取得します。
         *
         * @return 名前
         */
        public String getName() {
            // Returns the key, not the identifier: GAME_MESSAGE.getName() yields "Game.Message",
            // whereas GAME_MESSAGE.name() yields "GAME_MESSAGE". Because the two enums are
            // different types, a ChatMessage constant never equals a Message constant, even if
            // their key strings matched.
            return name;
        }
    }

    /**
     * メッセージファイルを読み込みます。
     * 
     * @param filePath ファイルパス
     * @throws IOException ファイルの読み込みに失敗した場合にスローされます。
     */
    public void loadFromFile(String filePath) throws IOException;

    /**
     * メッセージを取得します。
     * 
     * @param key キー
     * @param messageArg メッセージの引数
     * @return メッセージ
     */
    public String getMessage(String key, Object... messageArg);
}
