/*
 * Receives user lists from the server and stores them in the list view models. Replies to a list
 * request go through handleNotifyResponse, pushed lists through handleNotifyRequest, and
 * acknowledgements only log their status. Both data paths call setUserList, which converts each
 * user, taking the cached client user when there is one and otherwise queuing a userInfo get
 * request, then fills the online or friend list and fixes the selected row. getRequest rebuilds
 * the original request from the sender's message map by request ID, and the handlers delete that
 * entry at the end unless they return early.
 */
package jp.fenravia.igoan.client.v3.controller;

import java.util.ArrayList;
import java.util.List;

import jp.fenravia.igoan.client.domain.ListInfo;
import jp.fenravia.igoan.client.domain.UserListInfo;
import jp.fenravia.igoan.client.v3.ClientUtility;
import jp.fenravia.igoan.protocol.Message;
import jp.fenravia.igoan.protocol.domain.User;
import jp.fenravia.igoan.protocol.event.CommRequest;
import jp.fenravia.igoan.protocol.event.CommResponse;
import jp.fenravia.igoan.protocol.event.UserInfoRequest;
import jp.fenravia.igoan.protocol.event.UserListRequest;
import jp.fenravia.igoan.protocol.event.UserListResponse;
import jp.fenravia.igoan.protocol.v3.MessageImpl;

import net.sf.json.JSONException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * ユーザリストに関するイベント のV3のクライアントでの制御クラスです。
 */
public class UserListController extends AbstractClientController {
	
	/** 
	 * ロガー
	 */
	private static final Logger log
		= LoggerFactory.getLogger(UserListController.class);
	
	/** 表示を先頭行から始めるための値 */
	private static final int START_DISP_ROW = 0;

	/**
	 * 受信した応答からユーザリスト取得要求を取得します。
	 * @param response
	 * @return
	 * 		ユーザリスト取得要求
	 */
	private UserListRequest getRequest(CommResponse response) {
		
		User sender = response.getSourceMessage().getSender();
		// Sent messages are stored by request ID, so a reply without a matching entry cannot be
		// paired with its request.
		Message reqMessage = sender.getMessages().get(response.getReqId());
		if (null == reqMessage) {
			if (log.isErrorEnabled()) {
				log.error("No request message found."
						+ " req ID: " + response.getReqId());
			}
			return null;
		}
		UserListRequest request = new UserListRequest();
		request.setCmd("get");
		request.setSourceMessage(reqMessage);
		try {
			request.fromSourceMessage();
		} catch (JSONException e) {
			return null;
		}
		
		return request;
		
	}
	
	@Override
	public void handleNotifyResponse(CommResponse response) {
		
		User sender = response.getSourceMessage().getSender();
		UserListRequest request = getRequest(response);
		// With no request found, nothing is updated and no message entry is removed.
		if (null == request) {
			return;
		}
		
		// 正常終了の場合
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {

		    UserListResponse userListResp = (UserListResponse) response;
			try {
				userListResp.fromSourceMessage();
			} catch (JSONException e) {
				return;
			}
			
			// User type and tournament ID come from the original request, while the start row,
			// total rows and users come from the reply.
			setUserList(userListResp.getUsers(), request.getUserType(), request.getCompeId()
		    		, userListResp.getStartRow(), userListResp.getTotalRows());
			if (log.isInfoEnabled()) {
				log.info("Succeeded to get user list."
						+ " user type: " + request.getUserType());
			}
		
		// その他
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
		}
		
		sender.removeMessage(response.getReqId());
		
	}

	@Override
	public void handleNotifyRequest(CommRequest request) {
		
		UserListRequest userListReq = (UserListRequest) request;
		
		try {
			userListReq.fromSourceMessage();
		} catch (JSONException e) {
			return;
		}
		
		// A pushed list carries all of its own parameters, so no original request is needed.
		setUserList(userListReq.getUsers(), userListReq.getUserType(), userListReq.getCompeId()
	    		, userListReq.getStartRow(), userListReq.getTotalRows());
		if (log.isInfoEnabled()) {
			log.info("Succeeded to get user list."
					+ " user type: " + userListReq.getUserType());
		}
		
	}
	
	@Override
	public void handleAckResponse(CommResponse response) {
		
		User sender = response.getSourceMessage().getSender();
		UserListRequest request = getRequest(response);
		if (null == request) {
			return;
		}

		// 正常終了の場合
		if (MessageImpl.isSucceededStatCode(response.getStatCode())) {
			if (log.isInfoEnabled()) {
				log.info("Succeeded to accept user list.");
			}
		
		//ユーザが存在しない場合
		} else if (404 == response.getStatCode()) {
			if (log.isErrorEnabled()) {
				log.error("No user info found.");
			}

		// その他
		} else {
			if (log.isErrorEnabled()) {
				log.error("Unsupporsed status code."
						+ " status code:" + response.getStatCode());
			}
		}

		// The pending request entry is cleared whatever the status code was.
		sender.removeMessage(response.getReqId());
		
	}
	
	/**
	 * ユーザ情報取得要求を追加します。
	 * @param user
	 */
	private void addUserInfoRequest(User user) {
		UserInfoRequest userInfoReq = new UserInfoRequest();
		userInfoReq.setObjectType("userInfo");
		userInfoReq.setCmd("get");
		userInfoReq.setUserId(user.getId());
		// The request is only queued on the comm model manager; its reply later arrives through
		// UserInfoController and fills the cache.
		getModelManager().getCommModelManager().addEvent(userInfoReq);
	}
	/**
	 * ユーザ情報をクライアント用に変換します。
	 * キャッシュにない場合はユーザ情報取得要求を追加します。
	 * @param user
	 * @return
	 */
	private jp.fenravia.igoan.client.domain.User convertUser(User user) {
		
		jp.fenravia.igoan.client.domain.User cache
			= getModelManager().getUserInfoCache().get(user.getId());
		// A cache hit returns the cached client user, with all its fields, instead of the sparser
		// list entry.
		if (null != cache) {
			return cache;
		}
		// On a miss a userInfo request is queued and a conversion of the list entry serves in the
		// meantime.
		addUserInfoRequest(user);
		return ClientUtility.convertUserDomain(user);
		
	}
	
	/**
	 * ユーザリストを格納します。
	 * @param users
	 * @param userType
	 * @param startRow
	 * @param compeId
	 * @param totalRows
	 */
	private void setUserList(List<User> users, String userType, int compeId, int startRow, int totalRows) {
		
		List<jp.fenravia.igoan.client.domain.User> userList
			= new ArrayList<jp.fenravia.igoan.client.domain.User>(users.size());
		for (User user : users) {			
			// Conversion runs before the type check, so even lists that are later discarded can
			// queue userInfo requests.
			userList.add(convertUser(user));
		}
		
		ListInfo.Name name = null;
		// Only "online" and "friend" pick a list; "favorite", "compe" and unknown types leave name
		// null and the converted list is discarded.
		if ("online".equals(userType)) {
			name = ListInfo.Name.ONLINE_USER;
		} else if ("friend".equals(userType)) {
			name = ListInfo.Name.FRIEND;
		} else if ("favorite".equals(userType)
			|| "compe".equals(userType)) {
			// no-op
		}
		if (null != name) {
			UserListInfo listInfo = (UserListInfo) getModelManager().getViewModelManager().getListInfo(name);
			
			// The page is read before the new start row and list are set, so a page change caused
			// by them can be detected below.
			int prevPage = listInfo.getCurrentPage();
			listInfo.setStartRow(startRow);
			listInfo.setTotalRows(totalRows);
	        listInfo.setUserList(userList);
	        // The home friend list only mirrors the first page and receives the same list object.
	        if ("friend".equals(userType)
	    		&& startRow == START_DISP_ROW) { // ホーム画面の友人リストも更新
	        	UserListInfo homeFriendListInfo = (UserListInfo) getModelManager()
	        				.getViewModelManager().getListInfo(ListInfo.Name.HOME_FRIEND);
	        	homeFriendListInfo.setStartRow(startRow);
	        	homeFriendListInfo.setTotalRows(totalRows);
	        	homeFriendListInfo.setUserList(userList);
	        }
	        // An empty list sets the selected row to -1, meaning no row is selected.
	        if (userList.isEmpty()) {
				listInfo.setCurrentDispRow(-1);
			} else if (prevPage != listInfo.getCurrentPage()) {
				listInfo.setCurrentDispRow(START_DISP_ROW);
			} else if (listInfo.getCurrentDispRow() < 0
				|| userList.size() <= listInfo.getCurrentDispRow()) { // 表示行が範囲外なら先頭行に戻す
				listInfo.setCurrentDispRow(START_DISP_ROW);
			}
	        // The summary update is only queued for the online and friend lists, after the list
	        // and selected row are settled.
	        getModelManager().getViewModelManager().addNoValueEvent("updateSummaryInfo");
		}
        
	}
	
}
