/*
 * Supplies the lobby's menu as an ordered list of nine buttons, each wired to a listener that
 * checks the current user before acting. For a present, non-guest user, most buttons set the view
 * model's current list, switch location 0 to a named scene and ask for the menu to be hidden. For
 * a guest or a missing user, they queue a dialog instead and leave the menu open. The home button
 * is the exception, sending guests to the guest home. Two buttons also draw the user's portrait at
 * set sizes and offsets, and the remaining overrides give the menu's name and title image.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.MenuButton;
import jp.fenravia.igoan.client.v3.view.PortraitMenuButton;
import jp.fenravia.igoan.client.view.ImageResource;
import jp.fenravia.igoan.client.view.ViewResourceManager;

/**
 * ロビーメニュースクリーン
 */
public class LobbyMenuScreen extends MenuScreen {

	/** マイ情報プロフィール画像サイズ */
	private static final int MY_INFO_PORTRAIT_SIZE = 96;

	/** マイ情報プロフィール画像x */
	private static final int MY_INFO_PORTRAIT_X = 22;

	/** マイ情報プロフィール画像y */
	private static final int MY_INFO_PORTRAIT_Y = 22;

	/** マイ成績プロフィール画像サイズ */
	private static final int MY_RESULT_PORTRAIT_SIZE = 64;

	/** マイ成績プロフィール画像x */
	private static final int MY_RESULT_PORTRAIT_X = 14;

	/** マイ成績プロフィール画像y */
	private static final int MY_RESULT_PORTRAIT_Y = 62;

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.MenuScreen#getMenuButtonList()
	 */
	@Override
	public List<JButton> getMenuButtonList() {

		// Buttons are appended in the order built below, so list positions follow that order.
		List<JButton> menuButtonList = new ArrayList<JButton>();

		/* 共通のリソースマネージャを取得 */
		ViewResourceManager resManager = getViewManager().getViewResourceManager();

		/* ホーム */
		MenuButton homeButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.HOME, ImageResource.MenuStr.HOME);
		homeButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					// A null user is handled the same way as a guest.
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						// Home is the one entry open to guests: both branches change the scene and
						// then hide the menu.
						getModelManager().setLocationAndScene(0, "userHome");
					} else {
						getModelManager().setLocationAndScene(0, "guestHome");
					}
					addHideMenuScreenEvent();
				}});
		menuButtonList.add(homeButton);

		/* 対局リスト */
		MenuButton roomListButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.ROOM_LIST, ImageResource.MenuStr.ROOM_LIST);
		roomListButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						// The same roomList scene is reached with ALL_ROOM here and with
						// SUSPENDED_GAME from the next button. Only the current list set
						// beforehand differs.
						getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.ALL_ROOM);
						getModelManager().setLocationAndScene(0, "roomList");
						addHideMenuScreenEvent();
					} else {
						// Guests get a dialog and the menu stays open, because
						// addHideMenuScreenEvent is called only on the success branch.
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		menuButtonList.add(roomListButton);

		/* 中断対局 */
		MenuButton suspGameButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.SUSP_GAME, ImageResource.MenuStr.SUSP_GAME);
		suspGameButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.SUSPENDED_GAME);
						getModelManager().setLocationAndScene(0, "roomList");
						addHideMenuScreenEvent();
					} else {
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		menuButtonList.add(suspGameButton);

		/* 対局作成 */
		MenuButton createRoomButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.MAKE_ROOM, ImageResource.MenuStr.MAKE_ROOM);
		createRoomButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {

					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {

						// Non-guests also need isActiveGame to be true, otherwise they see
						// notAvailableForNoRight. Guests and missing users get a different dialog,
						// noRightForGuest.
						if (!(getModelManager().isActiveGame(user))) {
							getModelManager().addDialog("notAvailableForNoRight");
						} else {
							// Rather than changing the scene, this queues a valueless
							// startCreateRoom event on the view model and then hides the menu.
							getModelManager().getViewModelManager().addNoValueEvent("startCreateRoom");
							addHideMenuScreenEvent();
						}
					} else {
						getModelManager().addDialog("noRightForGuest");
					}
				}});
		menuButtonList.add(createRoomButton);

		/*接続ユーザ */
		MenuButton connUserButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.CONNECTION_USER, ImageResource.MenuStr.CONNECTION_USER);
		connUserButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						// ONLINE_USER here and FRIEND in the next button share the userList scene
						// and differ only in the current list.
						getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.ONLINE_USER);
						getModelManager().setLocationAndScene(0, "userList");
						addHideMenuScreenEvent();
					} else {
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		menuButtonList.add(connUserButton);

		/* とも達 */
		MenuButton friendButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.FRIEND, ImageResource.MenuStr.FRIEND);
		friendButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.FRIEND);
						getModelManager().setLocationAndScene(0, "userList");
						addHideMenuScreenEvent();
					} else {
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		menuButtonList.add(friendButton);

		/* マイ情報 */
		PortraitMenuButton myInfoButton = new PortraitMenuButton(
			resManager, getModelManager(),
			ImageResource.MenuButton.MY_INFO, ImageResource.MenuStr.MY_INFO);
		// PortraitMenuButton takes the resource manager before the model manager, the reverse of
		// MenuButton's argument order.
		myInfoButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						// Stores the signed-in user as the model's user info before switching to
						// the userInfo scene.
						User own = getModelManager().getUser();
						getModelManager().setUserInfo(own);
						getModelManager().setLocationAndScene(0, "userInfo");
						addHideMenuScreenEvent();
					} else {
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		// This button gets the larger portrait, 96 pixels at offset (22, 22). The result button
		// below uses 64 pixels at (14, 62).
		myInfoButton.setPortraitSize(MY_INFO_PORTRAIT_SIZE);
		myInfoButton.setPortraitX(MY_INFO_PORTRAIT_X);
		myInfoButton.setPortraitY(MY_INFO_PORTRAIT_Y);
		menuButtonList.add(myInfoButton);

		/* 自分成績 */
		PortraitMenuButton myResultButton = new PortraitMenuButton(
			resManager, getModelManager(),
				ImageResource.MenuButton.MY_RESULT, ImageResource.MenuStr.MY_RESULT);
		myResultButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						// USER_FINISHED_GAME here and FINISHED_GAME in the result button share the
						// gameList scene.
						getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.USER_FINISHED_GAME);
						getModelManager().setLocationAndScene(0, "gameList");
						addHideMenuScreenEvent();
					} else {
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		myResultButton.setPortraitSize(MY_RESULT_PORTRAIT_SIZE);
		myResultButton.setPortraitX(MY_RESULT_PORTRAIT_X);
		myResultButton.setPortraitY(MY_RESULT_PORTRAIT_Y);
		menuButtonList.add(myResultButton);

		/* 対局結果 */
		MenuButton resultButton = new MenuButton(
				getModelManager(), resManager,
				ImageResource.MenuButton.RESULT, ImageResource.MenuStr.RESULT);
		resultButton.addActionListener(
			new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {
					User user = getModelManager().getUser();
					if ((null != user) && (!(user.isGuest()))) {
						getModelManager().getViewModelManager().setCurrentList(ListInfo.Name.FINISHED_GAME);
						getModelManager().setLocationAndScene(0, "gameList");
						addHideMenuScreenEvent();
					} else {
						getModelManager().addDialog("notAvailableForGuest");
					}
				}});
		menuButtonList.add(resultButton);

		return menuButtonList;
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.MenuScreen#getMenuScreenName()
	 */
	@Override
	public String getMenuScreenName() {
		// Fixed name that identifies this menu screen.
		return "lobbyMenu";
	}

	/* (非 Javadoc)
	 * @see jp.fenravia.igoan.client.v3.view.screen.MenuScreen#getTitleResource()
	 */
	@Override
	public ImageResource getTitleResource() {
		// The title image is looked up from the resource manager on each call, using the
		// TITLE_LOBBY resource name.
		return getViewManager().getViewResourceManager().getImageResource(
			ImageResource.MenuStr.TITLE_LOBBY.getResourceName());
	}

}
