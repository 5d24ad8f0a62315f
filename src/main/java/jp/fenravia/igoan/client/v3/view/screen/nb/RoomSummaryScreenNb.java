/*
 * Builds the room summary panel for the room the model manager currently holds. init calls the
 * base setup and then sets the label top y to 95. update hides everything when there is no room,
 * the room id is 0 or the room has no game. Otherwise it rebuilds the shared label list, choosing
 * labels by room type and game status, then reverses the list before displayLabel positions it. It
 * then refreshes the buttons and calls setLayout. addLabel gives each label the same bold white
 * centred style before appending it to that list.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.util.Collections;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.Room;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.screen.RoomSummaryScreen;
import jp.fenravia.igoan.protocol.domain.Turn;

/**
 * 部屋の概要を表す
 */
public class RoomSummaryScreenNb extends RoomSummaryScreen {
	/**
	 * Top y for the label stack, applied in init once base initialization has finished.
	 */
	public static final int DEF_LABEL_TOP_Y = 95;

	private static final Font FONT = new Font("SansSerif", Font.BOLD, 12);
	
	/**
	 * 		初期化処理
	 */
	@Override
    public void init(){
		// Base initialization runs first, so the top y set on the next line replaces any value set
		// during it.
		super.init();
		//ラベル上端y座標を設定
		setLabelTopY(DEF_LABEL_TOP_Y);
	}
	
	/**
	 * 		ラベルを追加
	 * 		<p>
	 * 		各画面タイプに応じたLabelスタイルを追加するために用意
	 * 		
	 * 		@param label : ラベルコンポーネント
	 */
	@Override
    protected void addLabel(final JLabel label) {
		label.setFont(FONT);
		label.setVisible(true);
		label.setBorder(getBorder());
		label.setBackground(Color.WHITE);
		// A JLabel is not opaque by default, so without this the white background would not be
		// painted behind the text.
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		// Labels are appended in call order; update later reverses this list before displayLabel
		// lays it out.
		getLabelList().add(label);
	}

	/**
	 * 		部屋情報に応じて画面表示内容を更新
	 */
	@Override
    public void update(){
		//部屋情報を取得
		Room room = getModelManager().getRoomInfo();
		
		//部屋がない、IDが0、もしくは碁情報がない場合は非表示
		if(null == room 
				|| 0 == room.getId()
				|| null == room.getGame()){
			// The room info is not stored in this case, so the previously set room stays in place
			// while everything is hidden.
			setInvisibleAll();
			return;
		}
		
		//部屋情報を退避
		setRoomInfo(room);
		
		//自ユーザー情報を取得
		User own = getModelManager().getUser();
		if(null == own){
			// The room info has already been stored at this point, but the labels and buttons keep
			// whatever the previous update left.
			return; //ログインしていない場合は何もしない
		}
		
		//部屋にエントリーしているユーザから、黒、白のユーザ取得
		User black = room.getPlayers().get(Turn.BLACK.toString());
		// The players map is keyed by the Turn name, so a side with no seated player gives null
		// here and is passed on as null.
		User white = room.getPlayers().get(Turn.WHITE.toString());

		//こじゃれた表現のラベル更新
		updateMatchStrLabel(black, white);

		//碁情報取得
		Game game = room.getGame();
        //画面に表示する碁情報を設定
		setGameInfo(game);
		
		//表示ラベルをリセットし、表示位置を初期化
		hideLabel();
		// The list must be emptied because addLabel only appends, so without this the labels would
		// pile up on every update. Because of this, the size passed to updateRoomCommentLabel
		// below is always 0. Some cases add no label at all and leave the list empty: a notStarted
		// game where the own user is a player, a suspended game that fails either check, an
		// unlisted status, or any other room type.
		getLabelList().clear();
		
		//部屋のタイプが「game」の場合
		if("game".equals(room.getType())){
			//goがnullでない
			if(null != game){
				//ステータスに応じて処理
				if("notStarted".equals(game.getStatus()) && !room.isPlayer(own.getId())){
					//自身がプレイヤーでない場合
					if(((canGameReq(own)) && room.getPlayers().size() == 1)){
						//自身が対局申し込み可能かつ、プレイヤーが1名の場合
						//自身に関するラベル(みんなの設定・碁会所レート)
						updateRoomCommentLabel(getLabelList().size());
						//対戦相手
						updateOpponentLabel();
						//互先・置石設定
						updateHandiLabel();
					}else{
						//自身に関するラベル(みんなの設定・碁会所レート)
						updateRoomCommentLabel(getLabelList().size());
						//対局場の状況(互先・置石設定)
						updateBoardSituationLabel();
						//互先・置石設定
						updateHandiLabel();
					}
				}else if("onGame".equals(game.getStatus()) 
						|| "waitReconnect".equals(game.getStatus())){
					//ギャラリーラベルを表示
					updateWatchersLabel();
					//対局場の状況(互先・置石設定)
					updateBoardSituationLabel();
					//互先・置石設定
					updateHandiLabel();
				}else if("onCalc".equals(game.getStatus())){
					//碁形の計算中の場合
					//ギャラリーラベルを表示
					updateWatchersLabel();
					//対局場の状況(互先・置石設定)
					updateBoardSituationLabel();
					//互先・置石設定
					updateHandiLabel();
				}else if("finished".equals(game.getStatus())){
					//既に終局している場合
					//対局場の状況(互先・置石設定)
					updateBoardSituationLabel();
					//結果ラベルを表示
					updateResultLabel();
					//互先・置石設定
					updateHandiLabel();
				}else if("onSealMove".equals(game.getStatus())
						|| "waitSealMove".equals(game.getStatus())){
					//封じ手交換中の場合
					//大会名表示
					updateCompeNameLabel();
					//対局場の状況(互先・置石設定)
					updateBoardSituationLabel();
					//互先・置石設定
					updateHandiLabel();
				}else if("suspended".equals(game.getStatus())
						&& canSuspGameReq(own) && room.isPlayer(own.getId())){
					//次戦対局ができる状態、かつ自身がプレイヤーの場合
					//大会名表示
					updateCompeNameLabel();
					//対局場の状況(互先・置石設定)
					updateBoardSituationLabel();
					//互先・置石設定
					updateHandiLabel();
				}
			}
		//　部屋のタイプが「replay」の場合
		}else if("replay".equals(room.getType())){
			//結果ラベルを表示
			updateResultLabel();
			//対局場の状況(互先・置石設定)
			updateBoardSituationLabel();
			//互先・置石設定
			updateHandiLabel();
		} 
		//ラベルの表示位置を昇順に
		Collections.reverse(getLabelList());
		//ラベルの表示位置を調整
		displayLabel();
		
		//ボタンの状態を更新
		updateButtonForRoom();

		//レイアウト設定実行
		setLayout();
	}

	
	/**
	 * 		コンポーネント座標調整
	 */
	@Override
    protected void setLayout() {
		//こじゃれた表現
		Icon matchStrIcon = getMatchStrLabel().getIcon();
		// The icon is centred horizontally. For example, a panel 200 wide and an icon 120 wide
		// give x = (200 - 120) / 2 = 40.
		getMatchStrLabel().setBounds((getBounds().width - matchStrIcon.getIconWidth()) / 2 ,
				20, 
				matchStrIcon.getIconWidth(), 
				matchStrIcon.getIconHeight());

		//刪除ボタン
		Dimension deleteSize = getDeleteButton().getPreferredSize();
		// The button's bottom edge sits 30 pixels above the panel's bottom edge, whatever the
		// button's height.
		getDeleteButton().setBounds((getBounds().width - deleteSize.width) / 2,
				getBounds().height - 30 - deleteSize.height,
				deleteSize.width,
				deleteSize.height);	
		
		//刪除待ちボタン
		Dimension cancelDeleteSize = getCancelDeleteButton().getPreferredSize();
		// This gets the same slot as the delete button, so the two buttons overlap exactly.
		getCancelDeleteButton().setBounds((getBounds().width - cancelDeleteSize.width) / 2,
				getBounds().height - 30 - cancelDeleteSize.height,
				cancelDeleteSize.width,
				cancelDeleteSize.height);	
		
		//対局申し込みボタン
		Dimension gameReqButtonSize = getGameReqButton().getPreferredSize();
		// This and the three buttons below share the fixed y of 175, so each is centred in the
		// same row.
		getGameReqButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
				175,
				gameReqButtonSize.width,
				gameReqButtonSize.height);	
		
		//観戦ボタン
		Dimension watchButtonSize = getGameReqButton().getPreferredSize();
		getWatchButton().setBounds((getBounds().width - watchButtonSize.width) / 2,
				175,				
				watchButtonSize.width,
				watchButtonSize.height);	
		
		//再対局ボタン
		Dimension restartButtonSize = getGameReqButton().getPreferredSize();
		getRestartButton().setBounds((getBounds().width - restartButtonSize.width) / 2,
				175,
				restartButtonSize.width,
				restartButtonSize.height);	
	
		//再生ボタン
		Dimension replayReqButtonSize = getGameReqButton().getPreferredSize();
		getReplayButton().setBounds((getBounds().width - replayReqButtonSize.width) / 2,
				175,
				replayReqButtonSize.width,
				replayReqButtonSize.height);	
	}
}
