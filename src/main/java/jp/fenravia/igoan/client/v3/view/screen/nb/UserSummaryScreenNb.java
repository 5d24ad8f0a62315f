/*
 * Styles the labels of a single user's summary and positions only the game-request button. init
 * runs the base setup and then moves the label stack's top to y 140. addLabel gives each label the
 * bold 12-point font, a white opaque background and centred text before appending it to the shared
 * label list.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;

import javax.swing.JLabel;
import javax.swing.SwingConstants;

import jp.fenravia.igoan.client.v3.view.screen.UserSummaryScreen;

/**
 * ユーザ1人分の情報を表す
 */
public class UserSummaryScreenNb extends UserSummaryScreen {
	/**
	 * This is lower than the 95 used by the room and suspended-game summaries, leaving more space
	 * above the labels.
	 */
	public static final int DEF_LABEL_TOP_Y = 140;

	private static final Font FONT = new Font("SansSerif", Font.BOLD, 12);
	
	/**
	 * 		初期化処理
	 */
	@Override
    public void init(){
		// Base initialization comes first, so the top y set next replaces anything it set.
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
		label.setOpaque(true);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		getLabelList().add(label);
	}

	/**
	 * 		コンポーネント座標調整
	 */
	@Override
    protected void setLayout() {
		//対局申し込みボタン
		Dimension gameReqButtonSize = getGameReqButton().getPreferredSize();
		// The button is centred horizontally at the fixed y of 175, which is the same row the room
		// summary uses for its buttons.
		getGameReqButton().setBounds((getBounds().width - gameReqButtonSize.width) / 2,
				175,
				gameReqButtonSize.width,
				gameReqButtonSize.height);	
	}
}
