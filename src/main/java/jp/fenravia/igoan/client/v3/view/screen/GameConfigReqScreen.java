/*
 * Fixed-size panel for a game request: a centred VS image, a button that sends the current
 * GameConfig, and a button that cancels its game request. initComponent creates the components,
 * registers them by name and loads the three background images. asignComponent fetches the
 * components back into fields, rebounds positions them, and update shows or hides the buttons
 * based on the GameConfig status. The background is a top image, a bottom image anchored to the
 * lower edge, and a centre image stretched between them. Subclasses can change only the bottom
 * image, through getBottomImageResourceName.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;

import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameKomi;
import jp.fenravia.igoan.client.domain.GameReq;
import jp.fenravia.igoan.client.domain.UserState;
import jp.fenravia.igoan.client.v3.view.event.SendCancelViewEvent;
import jp.fenravia.igoan.client.v3.view.event.SendGameConfigViewEvent;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class GameConfigReqScreen extends AbstractScreen
{
	
	public static final int SCREEN_WIDTH  = 464;
	public static final int SCREEN_HEIGHT = 380;
	
	/**
	 * Fixed y positions; the cancel button has no constant of its own and is placed INTERVAL
	 * pixels below the request button.
	 */
	private static final int VS_LABEL_Y       =  80;
	private static final int REQ_BUTTON_Y     = 250;
	private static final int INTERVAL         =  20;
	
	/**
	 * Names shared by initComponent, which registers the components, and asignComponent, which
	 * looks them up and casts them.
	 */
	public static final String NAME_REQ_BUTTON    = "reqButton";
	public static final String NAME_CANCEL_BUTTON = "cancelButton";
	public static final String NAME_VS_LABEL      = "vsLabel";

	// 申込・申込取消ボタン
	private JButton reqButton;
	/**
	 * Set in asignComponent and cleared in releaseComponent; rebounds and update dereference them
	 * in between.
	 */
	private JButton cancelButton;
	private JLabel  vsLabel;
	
	// 背景イメージ
	private BufferedImage bgTopImage;
	/**
	 * Loaded in initComponent and read by draw, which needs all three set before the first paint.
	 */
	private BufferedImage bgCenterImage;
	private BufferedImage bgBottomImage;

	public int getScreenWidth()
	{
		return SCREEN_WIDTH;
	}

	public int getScreenHeight()
	{
		return SCREEN_HEIGHT;
	}
	
	///////////////////////////////////////////////////////////////////////////
	// 背景イメージ
	///////////////////////////////////////////////////////////////////////////
	
	protected String getBottomImageResourceName()
	{
		// Overridable hook choosing the bottom background image that initComponent loads.
		return ImageResource.BackGround.GAME_CONFIG_MATCH_BOTTOM.getResourceName();
	}
	
	///////////////////////////////////////////////////////////////////////////
	// 申し込み・申込取消イベント追加
	///////////////////////////////////////////////////////////////////////////

	private void addCancelEvent()
	{
		// Takes the game request id from the current GameConfig, which must not be null here.
		GameConfig gameConfig = getModelManager().getGameConfig();
	    SendCancelViewEvent answerEvent = new SendCancelViewEvent();
	    answerEvent.setGameReqType("game");
	    answerEvent.setGameReqId(gameConfig.getGameReqId());
	    
	    getViewManager().addEvent(answerEvent);
	}
	
	protected void addGameConfigReqEvent()
	{
		GameConfig gameConfig = getModelManager().getGameConfig();

		GameKomi gameKomi = gameConfig.getGame().getGameKomi();
		// A NONE komi type with a positive komi or a half-point komi becomes BLACK_GIVE; NONE with
		// 0 and no half is left unchanged. The change is made on the returned GameKomi before the
		// event is built.
		if(GameKomi.KomiType.NONE == gameKomi.getKomiType() && (0 < gameKomi.getKomi() || gameKomi.isKomiHalf())){
		    gameKomi.setKomiType(GameKomi.KomiType.BLACK_GIVE);
		}

		SendGameConfigViewEvent gameConfigEvent = new SendGameConfigViewEvent();
		gameConfigEvent.setGameConfig(gameConfig);
		
		getViewManager().addEvent(gameConfigEvent);
	}
	
	///////////////////////////////////////////////////////////////////////////
	// init() メソッドで使用する。
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void init()
	{
		// The size is fixed by getScreenWidth and getScreenHeight, with the origin at 0,0.
		this.setBounds(new Rectangle(0, 0, getScreenWidth(), getScreenHeight()));
		this.setDrawDropShadow(true);
		this.setVisible(true);
	}

	@Override
	public void initComponent(ScreenPanel panel)
	{
		// A null layout means children are placed only by the absolute bounds set in rebounds.
		panel.setLayout(null);

		// 申し込みボタン初期化
		JButton reqButton = new JButton();
        getViewManager().setButtonConfig(reqButton, ImageResource.Button.GAME_REQ_BIG, "ClickSucc");
        reqButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// 申し込み処理
				addGameConfigReqEvent();
			}
        });
        panel.addComponent(NAME_REQ_BUTTON, reqButton);
        
        // 申込取消ボタン初期化
		JButton cancelButton = new JButton();
        getViewManager().setButtonConfig(cancelButton, ImageResource.Button.GAME_REQ_CANCEL, "ClickSucc");
        cancelButton.addActionListener(new ActionListener() {
        	@Override
            public void actionPerformed(ActionEvent e)
            {
				// 申込取消処理
            	if (UserState.SET_GAME_CONFIG.equals(getModelManager().getClientStatus().getUserState()))
            	{
            		// A cancel is sent only while the user state is SET_GAME_CONFIG; a click in
            		// any other state does nothing.
            		addCancelEvent();
            	}
            }
        });
        panel.addComponent(NAME_CANCEL_BUTTON, cancelButton);
        
        // The label's size comes from its icon, which rebounds reads to centre it.
        JLabel vsLabel = new JLabel(new ImageIcon(getViewManager().getViewResourceManager().getImageResource(
        		ImageResource.Str.VS.getResourceName()).getImage()));
        panel.addComponent(NAME_VS_LABEL, vsLabel);
        
        setBgTopImage(getViewManager().getViewResourceManager().getImageResource(ImageResource.BackGround.GAME_CONFIG_MATCH_TOP.getResourceName()).getImage());
        setBgCenterImage(getViewManager().getViewResourceManager().getImageResource(ImageResource.BackGround.GAME_CONFIG_MATCH_CENTER.getResourceName()).getImage());
        // The bottom image comes from the overridable hook, while the top and centre images are
        // fixed.
        setBgBottomImage(getViewManager().getViewResourceManager().getImageResource(getBottomImageResourceName()).getImage());
	}

	///////////////////////////////////////////////////////////////////////////
	// 他のメソッドで使用する。
	///////////////////////////////////////////////////////////////////////////

	@Override
	public void asignComponent(ScreenPanel panel)
	{
        // Casts depend on the component types registered under these names in initComponent.
        setReqButton((JButton)panel.getComponent(NAME_REQ_BUTTON));
        setCancelButton((JButton)panel.getComponent(NAME_CANCEL_BUTTON));
        setVsLabel((JLabel)panel.getComponent(NAME_VS_LABEL));
	}

	@Override
	public void releaseComponent()
	{
		setReqButton(null);
		setCancelButton(null);
		setVsLabel(null);
	}

	@Override
	public void clean()
	{
		// Do nothing.
	}

	/**
	 * Components are centred horizontally from their icon sizes: at width 464, a 100-wide VS icon
	 * sits at x=182. With the request button at y 250 and 60 pixels high, the cancel button goes
	 * to 250+60+20=330.
	 */
	@Override
	public void rebounds()
	{
		// スクリーンサイズ設定
		getScreenPanel().setBounds(getBounds());
		
		// VSラベル位置
		getVsLabel().setBounds(((getBounds().width - getVsLabel().getIcon().getIconWidth()) / 2), VS_LABEL_Y, getVsLabel().getIcon().getIconWidth(), getVsLabel().getIcon().getIconHeight());
		
		// 申し込みボタンサイズ・位置設定
		getReqButton().setBounds((getBounds().width - getReqButton().getIcon().getIconWidth()) / 2,
	             REQ_BUTTON_Y,
	             getReqButton().getIcon().getIconWidth(),
	             getReqButton().getIcon().getIconHeight());
		
		// 申込取消ボタンサイズ・位置設定
		getCancelButton().setBounds((getBounds().width - getCancelButton().getIcon().getIconWidth()) / 2,
	             getReqButton().getBounds().y + getReqButton().getBounds().height + INTERVAL,
	             getCancelButton().getIcon().getIconWidth(),
	             getCancelButton().getIcon().getIconHeight());
	}

	@Override
	public void draw(Graphics2D g2)
	{
		// 上の描画
		AffineTransform topTransform = new AffineTransform();
        // The top image is drawn unscaled at the origin.
        topTransform.translate(0f, 0f);
        g2.drawImage(getBgTopImage(), topTransform, null);
        
        // 下の描画
        AffineTransform buttomTransform = new AffineTransform();
        // The bottom image is anchored to the lower edge: a height of 380 and a 50-high image give
        // y=330.
        buttomTransform.translate(0f, getBounds().height - getBgBottomImage().getHeight());
        g2.drawImage(getBgBottomImage(), buttomTransform, null);
        
        // 中央の背景を描画
        AffineTransform centerTransform = new AffineTransform();
        // The centre image starts below the top image and is scaled to fill the gap; with top 40,
        // bottom 50 and a 10-high centre, the gap is 290 and the y scale is 29.
        centerTransform.translate(0f, getBgTopImage().getHeight() * 1f);
        centerTransform.scale((getBounds().width * 1f / getBgCenterImage().getWidth()), ((getBounds().height - getBgTopImage().getHeight() - getBgBottomImage().getHeight()) * 1f / getBgCenterImage().getHeight()));
        g2.drawImage(getBgCenterImage(), centerTransform, null);
        
	}

	@Override
	public void update()
	{
		// ステータスによるボタン表示切替
		GameConfig gameConfig = this.getModelManager().getGameConfig();
		GameReq gameReq = null;
		if (null != gameConfig)
		{
			// Status 1 shows both buttons, any other status shows only cancel, and with no
			// GameConfig both are hidden.
			if (1 == gameConfig.getStatus())
			{
				this.getReqButton().setVisible(true);
				this.getCancelButton().setVisible(true);
			}
			else
			{
				this.getReqButton().setVisible(false);
				this.getCancelButton().setVisible(true);
			}
			
			gameReq = this.getModelManager().getGameReq(gameConfig.getGameReqId(), "user");
		}
		else
		{
			this.getReqButton().setVisible(false);
			this.getCancelButton().setVisible(false);
		}
	}

	public JButton getReqButton()
	{
		return reqButton;
	}

	public void setReqButton(JButton reqButton)
	{
		this.reqButton = reqButton;
	}

	public JButton getCancelButton()
	{
		return cancelButton;
	}

	public void setCancelButton(JButton cancelButton)
	{
		this.cancelButton = cancelButton;
	}

	public JLabel getVsLabel()
	{
		return vsLabel;
	}

	public void setVsLabel(JLabel vsLabel)
	{
		this.vsLabel = vsLabel;
	}

	public BufferedImage getBgTopImage()
	{
		return bgTopImage;
	}

	public void setBgTopImage(BufferedImage topImage)
	{
		this.bgTopImage = topImage;
	}

	public BufferedImage getBgBottomImage()
	{
		return bgBottomImage;
	}

	public void setBgBottomImage(BufferedImage bottomImage)
	{
		this.bgBottomImage = bottomImage;
	}

	public BufferedImage getBgCenterImage()
	{
		return bgCenterImage;
	}

	public void setBgCenterImage(BufferedImage centerImage)
	{
		this.bgCenterImage = centerImage;
	}

}
