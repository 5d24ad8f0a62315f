/*
 * Lays out one user entry in a user list as a centred column. The top row holds the image and the
 * detail button, the name panel sits directly under the image, and the rank label sits
 * TEXT_PADDING below the name panel. The gap between image and button shrinks from 20 to 5 when
 * the full row would be wider than the panel.
 */
package jp.fenravia.igoan.client.v3.view.screen.nb;

import java.awt.Dimension;
import java.awt.Font;

import jp.fenravia.igoan.client.v3.view.screen.SummaryUserScreen;

/**
 * 
 * ユーザリスト
 */
public class SummaryUserScreenNb extends SummaryUserScreen {
	/**
	 * Declared public, static and not final, so any code can change it; this file never reads it.
	 */
	public static int SCREEN_WIDTH = 120;
	
	public static int SCREEN_HEIGHT = 150;

	private static final Font FONT = new Font("SansSerif", Font.BOLD, 12);

	/**
	 * Vertical gap in pixels between the bottom of the name panel and the top of the rank label.
	 */
	private static final int TEXT_PADDING = 3;

	/**
     * @return Font を戻す。
     */
    @Override
    protected Font getFont() {
		return FONT;
	}
	
	/**
	 * 		コンポーネント座標調整
	 */
	@Override
    protected void setLayout(){
		//名前パネルの幅は親クラスの画面幅を使用
		Dimension nameSize = new Dimension(SummaryUserScreen.SCREEN_WIDTH, 22);
		// The y equals the image size, so the name panel starts right under the square image at
		// the top.
		getNamePanel().setBounds((getScreenPanel().getBounds().width - nameSize.width) / 2,
				getImageSize(),
				nameSize.width,
				nameSize.height);	
		
		//水平方向中央寄せ
		Dimension rankSize = getRankLabel().getPreferredSize();
		getRankLabel().setBounds((getScreenPanel().getBounds().width - rankSize.width) / 2,
				getImageSize() + nameSize.height + TEXT_PADDING,
				rankSize.width,
				rankSize.height);	
		//詳細ボタンの幅を設定(パネルからはみ出す場合のパディング調整込み)
		Dimension detailsSize = getDetailButton().getPreferredSize();
		int padding = 20;
		int topWidth = getImageSize()+ padding + detailsSize.width;
		// For example, an image of 64, a padding of 20 and a button 50 wide give 134. In a
		// 120-wide panel that overflows, so the padding drops to 5 and the row shrinks to 119.
		if(getScreenPanel().getBounds().width < topWidth){
			padding -= 15;
			topWidth = getImageSize()+ padding + detailsSize.width;
		}

		//イメージ
		getImageLabel().setBounds((getScreenPanel().getBounds().width - topWidth) / 2, 
				0,
				getImageSize(),
				getImageSize());	
		
		// The button's x is the row's left edge plus the image width and the gap. Its y centres it
		// against the image's height.
		getDetailButton().setBounds((getScreenPanel().getBounds().width - topWidth) / 2 + getImageSize() + padding,
				(getImageSize() - detailsSize.height) / 2,
				detailsSize.width,
				detailsSize.height);	
	}
}
