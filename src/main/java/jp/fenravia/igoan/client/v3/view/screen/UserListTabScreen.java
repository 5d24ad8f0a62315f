/*
 * Adds two tab buttons, for connected users and for friends, to the list tab panel. Clicking a tab
 * makes its list current in the view model, posts a summary refresh, and queues a fetch of that
 * list capped at getMaxRows rows. The friend tab ignores clicks when there is no user or the user
 * is a guest. clean re-clicks whichever tab matches the current list, so that list is fetched
 * again.
 */
package jp.fenravia.igoan.client.v3.view.screen;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JToggleButton;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.view.TabButton;
import jp.fenravia.igoan.client.v3.view.swing.ScreenPanel;
import jp.fenravia.igoan.client.view.ImageResource;

public class UserListTabScreen extends ListTabScreen{

    private JToggleButton onlineUserTab;
    private JToggleButton  friendTab;
    
    
    public void initComponent(ScreenPanel panel) {
        super.initComponent(panel);
        
        JToggleButton tab = new TabButton("接続中ユーザー");
        // ボタンに画像を設定
        getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
        
        tab.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {
                // The shared online-user list object is looked up, its row cap is set, and it is
                // made current before the fetch is queued.
                ListInfo listInfo = getModelManager().getViewModelManager().getListInfo(ListInfo.Name.ONLINE_USER);
                listInfo.setMaxRows(getMaxRows());
                getModelManager().getViewModelManager().setCurrentList(listInfo.getName());
                getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
                getModelManager().getViewModelManager().addGetListEvent(listInfo);
            }
        });
        setOnlineUserTab(tab);
        getTabPanel().addTab(tab);
        
        tab = new TabButton("ともだち");
        // ボタンに画像を設定
        getViewManager().setButtonConfig(tab, ImageResource.Button.LIST_TAB);
        
        tab.addActionListener(new ActionListener()
        {
            public void actionPerformed(ActionEvent e) {

                User user = getModelManager().getUser();
                // With no user or a guest user there is no friend list to show, so the click
                // leaves the current list unchanged.
                if( null == user || user.isGuest() ){
                    // ログインしていない場合は何もしない
                    return;
                }
                
                ListInfo listInfo = getModelManager().getViewModelManager().getListInfo(ListInfo.Name.FRIEND);

                getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");

                listInfo.setMaxRows(getMaxRows());
                // The logged-in user's id is written into the friend list on every click, before
                // the list is made current and fetched.
                listInfo.setUserId(user.getId());         
                getModelManager().getViewModelManager().setCurrentList(listInfo.getName());
                getModelManager().getViewModelManager().addGetListEvent(listInfo);
            }
        });
        setFriendTab(tab);
        getTabPanel().addTab(tab);
    }
    /**
     * 画面毎に独自のクリーン処理を行う.
     */
    public void clean(){
        super.clean();

        ListInfo current = getModelManager().getViewModelManager().getCurrentListInfo();
        
        // A current list is expected to exist. doClick fires the tab's action listener, so the
        // friend list is refetched when it is current and the online list in every other case. If
        // a guest's current list is the friend list, nothing is refetched, because that listener
        // returns early.
        if( ListInfo.Name.FRIEND.equals(current.getName()) ) {
            getFriendTab().doClick();
            
        } else {
            getOnlineUserTab().doClick();
        }
        
    }
    public JToggleButton getOnlineUserTab() {
        return onlineUserTab;
    }
    public void setOnlineUserTab(JToggleButton onlineUserTab) {
        this.onlineUserTab = onlineUserTab;
    }
    public JToggleButton getFriendTab() {
        return friendTab;
    }
    public void setFriendTab(JToggleButton friendTab) {
        this.friendTab = friendTab;
    }
}
