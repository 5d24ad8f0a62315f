/*
 * Builds the summary panel for a suspended game taken straight from the model manager's game info
 * rather than from a room. update hides everything when there is no game. Otherwise it stores the
 * game and updates the match label from the black and white players. It then rebuilds the label
 * list with the handicap, board situation and tournament name labels, in that order and without
 * reversing it, and lets displayLabel position them. Buttons are refreshed with the status fixed
 * to "suspended", and then the delete button is updated. update does not call setLayout itself.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.screen.SuspGameSummaryScreen;
import jp.fenravia.igoan.protocol.domain.Turn;

public class SuspGameSummaryScreenNb extends SuspGameSummaryScreen {
	/**
	 * The same label top y as the room summary; it is applied in init after the base setup.
	 */
	public static final int DEF_LABEL_TOP_Y = 95;

	private static final Font FONT = new Font("SansSerif", Font.BOLD, 12);
	
	/**
	 * 		初期化処理
	 */
	@Override
    public void init(){
		// Any label top y set during base initialization is overwritten by the call that follows.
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
		// Needed so that the white background is actually painted, since a JLabel is transparent
		// by default.
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		getLabelList().add(label);
	}

	/**
	 * 		碁情報に応じて画面表示内容を更新
	 */
	@Override
    public void update() {
		//碁情報取得
		Game game = getModelManager().getGameInfo();
		//nullチェック
		if(null == game){
			//全非表示
			setInvisibleAll();
			// Nothing below runs in this case, so the buttons keep their previous state.
			return;
		}

		//画面に表示する碁情報を設定
		setGameInfo(game);
		
        //黒・白それぞれのユーザーを取得
		User black = game.getPlayers().get(Turn.BLACK.toString()); 
		// A colour missing from the players map yields null, and that null is passed to
		// updateMatchStrLabel as it is.
		User white = game.getPlayers().get(Turn.WHITE.toString());

		//こじゃれた表現のラベル更新
		updateMatchStrLabel(black, white);

		//表示ラベルをリセットし、表示位置を初期化
		hideLabel();
		// Cleared because addLabel appends; every update therefore starts from an empty list and
		// adds exactly three labels.
		getLabelList().clear();
				
		//互先・置石設定
		updateHandiLabel();
		//対局場の状況(互先・置石設定)
		updateBoardSituationLabel();
		//大会名表示
		updateCompeNameLabel();
		//ラベルの表示位置を調整
		displayLabel();

		//ボタンの状態を更新
		updateButton("suspended");
		//刪除ボタンの更新
		updateDeleteButton();
	}
	
	/**
	 * 		コンポーネント座標調整
	 */
	@Override
    protected void setLayout() {
		//こじゃれた表現
		Icon matchStrIcon = getMatchStrLabel().getIcon();
		getMatchStrLabel().setBounds((getBounds().width - matchStrIcon.getIconWidth()) / 2 ,
				20, 
				matchStrIcon.getIconWidth(), 
				matchStrIcon.getIconHeight());
		//刪除ボタン
		Dimension deleteSize = getDeleteButton().getPreferredSize();
		// The delete button and the cancel-delete button below both end 30 pixels above the
		// panel's bottom edge, so they occupy the same slot.
		getDeleteButton().setBounds((getBounds().width - deleteSize.width) / 2,
				getBounds().height - 30 - deleteSize.height,
				deleteSize.width,
				deleteSize.height);	
		
		//刪除待ちボタン
		Dimension cancelDeleteSize = getCancelDeleteButton().getPreferredSize();
		getCancelDeleteButton().setBounds((getBounds().width - cancelDeleteSize.width) / 2,
				getBounds().height - 30 - cancelDeleteSize.height,
				cancelDeleteSize.width,
				cancelDeleteSize.height);	
		//対局申し込みボタン
		Dimension gameReqButtonSize = getGameReqButton().getPreferredSize();
		// The button sits directly on top of the delete button's slot. For example, a height of
		// 300, a delete height of 25 and a button height of 25 give y = 220, with the delete
		// button starting at 245.
		getGameReqButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
				getBounds().height - 30 - deleteSize.height - gameReqButtonSize.height,
				gameReqButtonSize.width,
				gameReqButtonSize.height);	
		
		//観戦ボタン
		Dimension watchButtonSize = getGameReqButton().getPreferredSize();
		getWatchButton().setBounds((getBounds().width - watchButtonSize.width) / 2,
				getBounds().height - 30 - deleteSize.height - watchButtonSize.height,				
				watchButtonSize.width,
				watchButtonSize.height);	
		
		//再対局ボタン
		Dimension restartButtonSize = getGameReqButton().getPreferredSize();
		// Unlike the other buttons, this one stays at the fixed y of 175 instead of being stacked
		// above the delete slot.
		getRestartButton().setBounds((getBounds().width - restartButtonSize.width) / 2,
				175,
				restartButtonSize.width,
				restartButtonSize.height);	
	
		//再生ボタン
		Dimension replayReqButtonSize = getGameReqButton().getPreferredSize();
		// This is the same stacking as the game-request button, so the buttons that use it share
		// that spot.
		getReplayButton().setBounds((getBounds().width - replayReqButtonSize.width) / 2,
				getBounds().height - 30 - deleteSize.height - replayReqButtonSize.height,
				replayReqButtonSize.width,
				replayReqButtonSize.height);	
	}
}
