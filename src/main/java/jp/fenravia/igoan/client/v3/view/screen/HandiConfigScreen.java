/*
 * Builds and drives a Swing panel for handicap stones, komi amount, half komi, reverse komi and
 * the player's turn, and keeps these controls in step with the current Game. init must run first:
 * it fetches the resource manager and builds the handicap labels that initComponent turns into
 * combo items. initComponent creates the components with listeners that write each user change
 * into the config's Game, then asignComponent reads them back by name into fields, which every
 * listener, rebounds and update reach through the getters. update pushes the Game's state into the
 * controls and enables only those the config marks editable.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.Color;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jp.fenravia.igoan.client.domain.Game;
import jp.fenravia.igoan.client.domain.GameConfig;
import jp.fenravia.igoan.client.domain.GameKomi;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.MessageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;
import jp.fenravia.igoan.protocol.domain.Turn;

public class HandiConfigScreen extends AbstractConfigScreen {

	/**
	 * Panel size in pixels, returned by getScreenWidth and getScreenHeight.
	 */
	public static int SCREEN_WIDTH = 466;
	public static int SCREEN_HEIGHT = 105;
	
	/**
	 * Layout constants for rebounds: each control is 20 high, the first row sits at y=40 and the
	 * second at y=80 (COMP_Y * 2), with a 10-pixel gap between most neighbours.
	 */
	private static final int COMP_HEIGHT = 20;
	private static final int COMP_Y = 40;
	private static final int PADDING = 10;
	/**
	 * Spinner bounds with step 1; the default of 6 is also what the handicap listener and update
	 * restore when there is no handicap.
	 */
	private static final int MIN_KOMI_NUM = 0;
	private static final int MAX_KOMI_NUM = 999;
	private static final int DEFAULT_KOMI_NUM = 6;
	
	public int getScreenWidth() {
		return SCREEN_WIDTH;
	}

	public int getScreenHeight() {
		return SCREEN_HEIGHT;
	}

	protected int getCompHeight() {
		return COMP_HEIGHT;
	}
	protected int getCompY() {
		return COMP_Y;
	}
	protected int getPadding() {
		return PADDING;
	}

	/**
	 * List that initComponent builds the handicap combo from; init points it at the full 19-line
	 * list.
	 */
	private List<String> handicaps;

	/**
	 * Used as exclusive subList ends, so a 13 board keeps items 0..8 (up to 8 stones) and a 9
	 * board keeps items 0..5 (up to 5 stones).
	 */
	private static final int MAX_HANDI_13 = 9;
	private static final int MAX_HANDI_9 = 6;
	
	/**
	 * Item indexes of myTurnComboBox; they rely on initComponent adding the texts in black, white,
	 * rating order.
	 */
	private static final int BLACK_TURN = 0;
	private static final int WHITE_TURN = 1;
	private static final int BY_RANK = 2;

	
	/**
	 * Keys shared by addComponent in initComponent and getComponent in asignComponent; a name must
	 * match in both places.
	 */
	public static final String NAME_HANDI_COMBO_BOX = "handiComboBox";
	public static final String NAME_KOMI_LABEL = "komiLabel";
	public static final String NAME_KOMI_SPINNER = "komiSpinner";
	public static final String NAME_KOMI_UNIT_LABEL = "komiUnitLabel";
	public static final String NAME_KOMI_HALF_CHECK_BOX = "komiHalfCheckBox";
	public static final String NAME_REVERSE_KOMI_CHECK_BOX = "reverseKomiCheckBox";
	public static final String NAME_TURN_LABEL = "TurnLabel";
	public static final String NAME_MY_TURN_COMBO_BOX = "myTurnComboBox";
	
	/**
	 * Board size whose handicap list is loaded in the combo; 0 means none, so the next update
	 * always reloads the model.
	 */
	private int currentBoardSize;
	
	private JComboBox handiComboBox;
	private JLabel komiLabel;
	private JSpinner komiSpinner;
	private JLabel komiUnitLabel;
	private JCheckBox komiHalfCheckBox;
	private JCheckBox reverseKomiCheckBox;
	private JLabel turnLabel;
	private JComboBox myTurnComboBox;

	private ViewResourceManager viewRscMngr;
	
	/**
	 * Labels per board size; the 13 and 9 lists are subList views backed by the 19 list, not
	 * separate copies.
	 */
	private List<String> handicapList19;
	private List<String> handicapList13;
	private List<String> handicapList9;

	
	@Override
	protected String getTitleStrRscName() {
		return ImageResource.Str.HANDICAP_TITLE.getResourceName();
	}

	/**
	 * Sets the resource manager first because every message lookup below and in initComponent goes
	 * through it.
	 */
	@Override
	public void init() {
		// リソース設定
		this.setViewRscMngr(this.getViewManager().getViewResourceManager());
		
		// 定数設定
		this.setHandicapList19(new ArrayList<String>());
		// Entry i is the label for i stones, so a combo index equals the stone count the listener
		// passes to setHandiStones.
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_0.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_1.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_2.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_3.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_4.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_5.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_6.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_7.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_8.getName()));
		this.getHandicapList19().add(this.getViewRscMngr().getMessageResource(MessageResource.Message.HANDI_9.getName()));
		// Starts with the full list so initComponent builds the combo with all ten entries.
		this.setHandicaps(this.getHandicapList19());
		
		// 19路以外
		this.setHandicapList13(this.getHandicapList19().subList(0, MAX_HANDI_13));
		// Example: with MAX_HANDI_9 = 6 the 9-board list holds entries 0 to 5, six items.
		this.setHandicapList9(this.getHandicapList19().subList(0, MAX_HANDI_9));

		
	}
	
	
	
	/**
	 * Swaps the handicap combo's model for the list matching the board size; any size other than
	 * 13 or 9 gets the full 19 list, so update must clamp the selected index after calling this.
	 */
	public void setHandiModel(int boardSize) {
		
		List<String> changedHandi;
		
		switch (boardSize) {
		case 19 :
			changedHandi = this.getHandicapList19();
			break;
		case 13 :
			changedHandi = this.getHandicapList13();
			break;
		case 9 :
			changedHandi = this.getHandicapList9();
			break;
		default : 
			changedHandi = this.getHandicapList19();
			break;
		}
		
		this.getHandiComboBox().setModel(new DefaultComboBoxModel(changedHandi.toArray()));
	}

	@Override
	public void initComponent(ScreenPanel thisPanel) {
		
		// Null layout: components keep no position until rebounds sets explicit bounds.
		thisPanel.setLayout(null);


		// 置き石コンボボックス設定
		JComboBox handiComboBox = new JComboBox(this.getHandicaps().toArray());
		// Shows every entry at once so the list never needs scrolling.
		handiComboBox.setMaximumRowCount(this.getHandicaps().size());
		
		handiComboBox.setBackground(Color.WHITE);
		// The listener does not check the event's state change, so it runs for every item event
		// the combo fires. With a handicap it sets komi to 0 without half komi, enables the turn
		// combo and switches it to rating; with none it restores komi 6 with half komi, sets a
		// random turn and disables the turn combo. The spinner and checkbox changes made here also
		// fire their own listeners, which write komi and half komi into the game.
		handiComboBox.addItemListener(new ItemListener() {
			@Override
			public void itemStateChanged(ItemEvent e) {
				Game game = getConfig().getGame();
				if (null == game) {
					return;
				}
				int index = getHandiComboBox().getSelectedIndex();		// 0:置き石なし
				game.setHandiStones(index);
				if (0 < index) {
					getKomiSpinner().setValue(0);				// コミ　0
					getKomiHalfCheckBox().setSelected(false);	// カタ無
					getMyTurnComboBox().setEnabled(true);		// ターン変更有効化
					game.setMyTurn(Turn.RANK.toString());		// ターンレイティング
					getMyTurnComboBox().setSelectedIndex(BY_RANK);		// ターンレイティング 
					
				} else {
					// 置石なし
					getKomiSpinner().setValue(DEFAULT_KOMI_NUM);	// コミ　6
					getKomiHalfCheckBox().setSelected(true);	// カタ有
					game.setMyTurn(Turn.RANDOM.toString());					// ターンランダム
					getMyTurnComboBox().setEnabled(false);		// ターン変更無効化
				}
				// Cleared in both cases; if it was checked, its listener sets the game back to
				// BLACK_GIVE.
				getReverseKomiCheckBox().setSelected(false);
				
				getViewManager().addRepaintEvent();
			}
		});
		thisPanel.addComponent(NAME_HANDI_COMBO_BOX, handiComboBox);

		// コミラベル設定
		JLabel komiLabel = new JLabel(this.getViewRscMngr().getMessageResource(MessageResource.Message.IGO_KOMI.getName()));
		thisPanel.addComponent(NAME_KOMI_LABEL, komiLabel);
		
		// コミ数スピナー設定
		JSpinner komiSpinner = new JSpinner(new SpinnerNumberModel(DEFAULT_KOMI_NUM, MIN_KOMI_NUM, MAX_KOMI_NUM, 1));
		// Copies the spinner's number into the game as an int; SpinnerNumberModel keeps it within
		// 0..999.
		komiSpinner.addChangeListener(new ChangeListener() {
			
			@Override
			public void stateChanged(ChangeEvent e) {
				Game game = getConfig().getGame();
				if (null == game) {
					return;
				}
				SpinnerNumberModel sm = (SpinnerNumberModel) getKomiSpinner().getModel();
				game.setKomi(sm.getNumber().intValue());
			}
		});
		
		thisPanel.addComponent(NAME_KOMI_SPINNER, komiSpinner);
		
		// コミ単位ラベル設定
		JLabel komiUnitLabel = new JLabel(this.getViewRscMngr().getMessageResource(MessageResource.Message.IGO_MOKU.getName()));
		thisPanel.addComponent(NAME_KOMI_UNIT_LABEL, komiUnitLabel);
		
		// カタチェックボックス
		JCheckBox komiHalfCheckBox = new JCheckBox(this.getViewRscMngr().getMessageResource(MessageResource.Message.VALID_HALF_KOMI.getName()));	// カタチェックボックス
		// Starts checked to match the default komi of 6 with half komi.
		komiHalfCheckBox.setSelected(true);
		komiHalfCheckBox.setOpaque(false);
		
		komiHalfCheckBox.setFocusPainted(false);
		
		komiHalfCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				Game game = getConfig().getGame();
				if (null == game) {
					return;
				}
				// Reads the box's current state rather than the event, so the stored value always
				// matches what is shown.
				game.setKomiHalf(getKomiHalfCheckBox().isSelected());
			}
		});
		
		thisPanel.addComponent(NAME_KOMI_HALF_CHECK_BOX, komiHalfCheckBox);
		
		// コミ逆チェックボックス
		JCheckBox reverseKomiCheckBox = new JCheckBox(this.getViewRscMngr().getMessageResource(MessageResource.Message.IGO_REVERSE.getName()));
		thisPanel.addComponent(NAME_REVERSE_KOMI_CHECK_BOX, reverseKomiCheckBox);
		
		reverseKomiCheckBox.setOpaque(false);

		reverseKomiCheckBox.setFocusPainted(false);
		// Checked maps to WHITE_GIVE, unchecked to BLACK_GIVE; update only enables this box when
		// there is a handicap.
		reverseKomiCheckBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				Game game = getConfig().getGame();
				if (null == game) {
					return;
				}
				if (getReverseKomiCheckBox().isSelected()) {
					game.getGameKomi().setKomiType(GameKomi.KomiType.WHITE_GIVE);
				} else {
					game.getGameKomi().setKomiType(GameKomi.KomiType.BLACK_GIVE);
				}
			}
		});

		
		// ターンラベル設定
		JLabel turnLabel = new JLabel(this.getViewRscMngr().getMessageResource(MessageResource.Message.IGO_TURN.getName()));
		thisPanel.addComponent(NAME_TURN_LABEL, turnLabel);
		
		// ターンコンボボックス設定
		List<String> turnTexts = new ArrayList<String>();
		// Order must match BLACK_TURN, WHITE_TURN and BY_RANK, which the listener and update use
		// as indexes.
		turnTexts.add(this.getViewRscMngr().getMessageResource(MessageResource.Message.MY_TURN_IS_BLACK.getName()));
		turnTexts.add(this.getViewRscMngr().getMessageResource(MessageResource.Message.MY_TURN_IS_WHITE.getName()));
		turnTexts.add(this.getViewRscMngr().getMessageResource(MessageResource.Message.BY_RATING.getName()));
		 
		JComboBox myTurnComboBox = new JComboBox(turnTexts.toArray());
		myTurnComboBox.setBackground(Color.WHITE);
		// Maps the selected index to a Turn string; any other index, such as -1 with no selection,
		// returns without writing to the game.
		myTurnComboBox.addItemListener(new ItemListener() {
			
			@Override
			public void itemStateChanged(ItemEvent e) {
				
				Game game = getConfig().getGame();
				if (null == game) {
					return;
				}
				
				String selectedTurn;
				switch(getMyTurnComboBox().getSelectedIndex()) {
				case BLACK_TURN:
					selectedTurn = Turn.BLACK.toString();
					break;
				case WHITE_TURN:
					selectedTurn = Turn.WHITE.toString();
					break;
				case BY_RANK:
					selectedTurn = Turn.RANK.toString();
					break;
				default : return;
				}
				game.setMyTurn(selectedTurn);
				
			}
		});
		thisPanel.addComponent(NAME_MY_TURN_COMBO_BOX, myTurnComboBox);
		
	}

	/**
	 * Each cast must match the component type registered under the same name in initComponent.
	 */
	@Override
	public void asignComponent(ScreenPanel thisPanel) {
		super.asignComponent(thisPanel);
		this.setHandiComboBox((JComboBox) thisPanel.getComponent(NAME_HANDI_COMBO_BOX));
		this.setKomiLabel((JLabel) thisPanel.getComponent(NAME_KOMI_LABEL));
		this.setKomiSpinner((JSpinner) thisPanel.getComponent(NAME_KOMI_SPINNER));
		this.setKomiUnitLabel((JLabel) thisPanel.getComponent(NAME_KOMI_UNIT_LABEL));
		this.setKomiHalfCheckBox((JCheckBox) thisPanel.getComponent(NAME_KOMI_HALF_CHECK_BOX));
		this.setReverseKomiCheckBox((JCheckBox) thisPanel.getComponent(NAME_REVERSE_KOMI_CHECK_BOX));
		this.setTurnLabel((JLabel) thisPanel.getComponent(NAME_TURN_LABEL));
		this.setMyTurnComboBox((JComboBox) thisPanel.getComponent(NAME_MY_TURN_COMBO_BOX));
	}

	/**
	 * Drops the component references; the getters then return null until asignComponent runs
	 * again.
	 */
	@Override
	public void releaseComponent() {
		super.releaseComponent();
		this.setHandiComboBox(null);
		this.setKomiLabel(null);
		this.setKomiSpinner(null);
		this.setKomiUnitLabel(null);
		this.setKomiHalfCheckBox(null);
		this.setReverseKomiCheckBox(null);
		this.setTurnLabel(null);
		this.setMyTurnComboBox(null);
	}
	
	/**
	 * Resetting the board size to 0 makes the next update reload the handicap model for whatever
	 * size the game has.
	 */
	@Override
	public void clean() {
		super.clean();
		this.setCurrentBoardSize(0);
	}
	
	/**
	 * Lays out the first row left to right at preferred widths, each x being the previous right
	 * edge plus PADDING, except that the spinner follows the reverse checkbox with no gap.
	 * Example: a 60-wide handicap combo puts the komi label at x=70. The turn label and combo form
	 * a second row at y=80.
	 */
	@Override
	public void rebounds() {
		super.rebounds();
		
		// 初期位置
		int x = 0;
		
		// 置き石コンボ
		this.getHandiComboBox().setBounds(x, this.getCompY(), 
				this.getHandiComboBox().getPreferredSize().width, 
				this.getCompHeight());
		
		// コミラベル
		x += this.getHandiComboBox().getBounds().width + this.getPadding();
		this.getKomiLabel().setBounds(x, this.getCompY(), 
				this.getKomiLabel().getPreferredSize().width, 
				this.getCompHeight());
		
		// コミ逆チェックボックス
		x += this.getKomiLabel().getBounds().width + this.getPadding();
		this.getReverseKomiCheckBox().setBounds(x, this.getCompY(),
				this.getReverseKomiCheckBox().getPreferredSize().width,
				this.getCompHeight());
		
		
		// コミスピナー
		x += this.getReverseKomiCheckBox().getBounds().width;
		this.getKomiSpinner().setBounds(x, this.getCompY(),
				this.getKomiSpinner().getPreferredSize().width,
				this.getCompHeight());
		
		// コミ単位(〜目)ラベル
		x += this.getKomiSpinner().getBounds().width + this.getPadding();
		this.getKomiUnitLabel().setBounds(x, this.getCompY(),
				this.getKomiUnitLabel().getPreferredSize().width,
				this.getCompHeight());
		
		// カタチェックボックス
		x += this.getKomiUnitLabel().getBounds().width + this.getPadding();
		this.getKomiHalfCheckBox().setBounds(x, this.getCompY(),
				this.getKomiHalfCheckBox().getPreferredSize().width,
				this.getCompHeight());
		
		// 初期化
		x = 0;
		
		// ターン
		this.getTurnLabel().setBounds(x, this.getCompY() * 2, 
				this.getTurnLabel().getPreferredSize().width,
				this.getCompHeight());
		
		// ターンコンボボックス
		x += this.getTurnLabel().getBounds().width + this.getPadding();
		this.getMyTurnComboBox().setBounds(x, this.getCompY() * 2, 
				this.getMyTurnComboBox().getPreferredSize().width,
				this.getCompHeight());
		
	}
	
	@Override
	protected void updateByGameConfig() {
	}

	/**
	 * With no config or game, resets the controls to their defaults and disables them; otherwise
	 * it loads the board's handicap list, shows the game's handicap, komi, half komi, reverse komi
	 * and turn, and then applies the config's edit rules.
	 */
	@Override
	public void update() {
		
		GameConfig gameConfig = this.getModelManager().getGameConfig();
		
		Game game = (null == gameConfig) ? null : gameConfig.getGame();
		
		if (null == gameConfig ||  null == gameConfig.getGame()) {
			this.getHandiComboBox().setSelectedIndex(0);
			this.getReverseKomiCheckBox().setSelected(false);
			this.getKomiSpinner().setValue(DEFAULT_KOMI_NUM);
			this.getKomiHalfCheckBox().setSelected(true);
			this.setEnabledAll(false);
			return;
		}
		
		// 碁盤サイズ
		int boardSize = game.getBoardSize();
		// Only a changed size replaces the model, so the current selection survives ordinary
		// updates.
		if (boardSize != this.getCurrentBoardSize()) {
			// サイズが変化したとき
			this.setCurrentBoardSize(boardSize);
			this.setHandiModel(boardSize);
		}
		
		// 置き石番号
		int handi = game.getHandiStones();
		// Clamps the stored handicap to the loaded list. Example: 8 stones on a 9 board, whose
		// list has 6 items, shows index 5.
		int max = this.getHandiComboBox().getItemCount() - 1;

		// 盤面が狭いとき、コンボボックスの項目が変化するため
		if (handi < 0) {
			handi = 0;
		} else if (max < handi) {
			handi = max;
		}
		// Selecting a different index fires the handicap listener, so its komi, half komi and turn
		// resets run before the stored komi and turn are applied below.
		if (handi != this.getHandiComboBox().getSelectedIndex()) {
			this.getHandiComboBox().setSelectedIndex(handi);
		}
		
		// コミ設定
		GameKomi gameKomi = game.getGameKomi();
		
		// Reverse komi is offered only with a handicap; otherwise it is disabled and cleared.
		if (0 < handi) {
			// 置き石ありのばあい、コミ逆チェックボックス有効
			this.getReverseKomiCheckBox().setEnabled(true);
			// 逆コミのときだけ選択
			this.getReverseKomiCheckBox().setSelected(GameKomi.KomiType.WHITE_GIVE == gameKomi.getKomiType());
		} else {
			this.getReverseKomiCheckBox().setEnabled(false);
			this.getReverseKomiCheckBox().setSelected(false);
		}
		
		// コミ数
		this.getKomiSpinner().setValue(gameKomi.getKomi());
		
		// コミカタチェックボックス
		this.getKomiHalfCheckBox().setSelected(gameKomi.isKomiHalf());
		
		// ターン設定
		if (0 < handi) {
			// Enabled here so the status check below can narrow it; without a handicap it stays
			// disabled.
			this.getMyTurnComboBox().setEnabled(true);
			
			// ターン選択デフォルトはレイティング
			int selectedTurnIndex = BY_RANK;
			// Any turn value other than black or white, including RANDOM or null, shows as rating
			// (BY_RANK).
			if (Turn.BLACK.toString().equals(game.getMyTurn())) {
				// 手番黒
				selectedTurnIndex = BLACK_TURN;
			} else if (Turn.WHITE.toString().equals(game.getMyTurn())) {
				// 手番白
				selectedTurnIndex = WHITE_TURN;
			}
			
			// If this changes the selection, the turn listener writes the shown turn to the
			// config's game, so a stored turn other than black or white becomes rating there.
			this.getMyTurnComboBox().setSelectedIndex(selectedTurnIndex);
			
		} else {
			// 置石なしのときはターン固定：ランダム
			this.getMyTurnComboBox().setEnabled(false);
		}
		
		// ゲームコンフィグの状態に合わせて
		if (1 == gameConfig.getStatus()) {
			// 編集可能なコンポーネントのみ有効化
			List<String> editableList = gameConfig.getEditableList();
			// Status 1 enables each control whose game field name is in the editable list; the
			// reverse komi box is not in this list and keeps the state set by the handicap branch.
			this.getHandiComboBox().setEnabled(editableList.contains("handiStones"));
			this.getKomiSpinner().setEnabled(editableList.contains("komi"));
			this.getKomiHalfCheckBox().setEnabled(editableList.contains("komiHalf"));
			// ターンは置石ありの場合のみ
			if (this.getMyTurnComboBox().isEnabled()) {
				// The turn combo needs both a handicap, which left it enabled above, and "myTurn"
				// in the editable list.
				this.getMyTurnComboBox().setEnabled(editableList.contains("myTurn"));
			}
		} else {
			// Any status other than 1 makes every editable control read-only.
			this.setEnabledAll(false);
		}

		
	}

	@Override
	protected void updateByRoomConfig() {
		// do nothing
	}
	
	/**
	 * Covers the five input controls only; the labels are never disabled.
	 */
	private void setEnabledAll(boolean enable) {
		this.getHandiComboBox().setEnabled(enable);
		this.getReverseKomiCheckBox().setEnabled(enable);
		this.getKomiSpinner().setEnabled(enable);
		this.getKomiHalfCheckBox().setEnabled(enable);
		this.getMyTurnComboBox().setEnabled(enable);
		
	}
	
	public JComboBox getHandiComboBox() {
		return handiComboBox;
	}

	public void setHandiComboBox(JComboBox handiComboBox) {
		this.handiComboBox = handiComboBox;
	}

	
	public JLabel getKomiLabel() {
		return komiLabel;
	}

	public void setKomiLabel(JLabel komiLabel) {
		this.komiLabel = komiLabel;
	}

	public JSpinner getKomiSpinner() {
		return komiSpinner;
	}

	public void setKomiSpinner(JSpinner komiSpinner) {
		this.komiSpinner = komiSpinner;
	}

	public JLabel getKomiUnitLabel() {
		return komiUnitLabel;
	}

	public void setKomiUnitLabel(JLabel komiUnitLabel) {
		this.komiUnitLabel = komiUnitLabel;
	}

	public JCheckBox getKomiHalfCheckBox() {
		return komiHalfCheckBox;
	}

	public void setKomiHalfCheckBox(JCheckBox komiHalfCheckBox) {
		this.komiHalfCheckBox = komiHalfCheckBox;
	}

	public JCheckBox getReverseKomiCheckBox() {
		return reverseKomiCheckBox;
	}

	public void setReverseKomiCheckBox(JCheckBox reverseKomiCheckBox) {
		this.reverseKomiCheckBox = reverseKomiCheckBox;
	}

	public JLabel getTurnLabel() {
		return turnLabel;
	}

	public void setTurnLabel(JLabel turnLabel) {
		this.turnLabel = turnLabel;
	}

	public JComboBox getMyTurnComboBox() {
		return myTurnComboBox;
	}

	public void setMyTurnComboBox(JComboBox myTurnComboBox) {
		this.myTurnComboBox = myTurnComboBox;
	}

	public List<String> getHandicaps() {
		return handicaps;
	}

	public void setHandicaps(List<String> handicaps) {
		this.handicaps = handicaps;
	}

	public int getCurrentBoardSize() {
		return currentBoardSize;
	}

	public void setCurrentBoardSize(int currentBoardSize) {
		this.currentBoardSize = currentBoardSize;
	}

	public ViewResourceManager getViewRscMngr() {
		return viewRscMngr;
	}

	public void setViewRscMngr(ViewResourceManager viewRscMngr) {
		this.viewRscMngr = viewRscMngr;
	}

	public List<String> getHandicapList19() {
		return handicapList19;
	}

	public void setHandicapList19(List<String> handicapList19) {
		this.handicapList19 = handicapList19;
	}

	public List<String> getHandicapList13() {
		return handicapList13;
	}

	public void setHandicapList13(List<String> handicapList13) {
		this.handicapList13 = handicapList13;
	}

	public List<String> getHandicapList9() {
		return handicapList9;
	}

	public void setHandicapList9(List<String> handicapList9) {
		this.handicapList9 = handicapList9;
	}

}
