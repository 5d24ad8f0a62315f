/*
 * Base for request dialogs about an opponent. The message is built from a resource key, the
 * request name, and the opponent's name and rank. update fills in an opponent who was known only
 * by id. When the name is empty, it looks the user up in the model's cache, swaps in the cached
 * user and rebuilds the text.
 */
package jp.fenravia.igoan.client.v3.view.dialog;

import jp.fenravia.igoan.client.domain.User;
import jp.fenravia.igoan.client.v3.ClientUtility;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

/**
 * リクエスト系のダイアログの共通処理をまとめた抽象クラスです。
 */
public abstract class AbstractRequestDialog extends AbstractDialog {
	
	/**
	 * 対戦相手のユーザ
	 */
	private User opponent;
	
	/**
	 * リクエストの名前
	 */
	private String reqName;
	

	/**
	 * 対戦相手の名前、棋力情報をメッセージに設定します。
	 */
	protected void setFormatedText() {
		String oppoName = null;
		String oppoRank = null;
		// A missing opponent or a null name blanks both the name and the rank.
		if( null==getOpponent() ||
				null == getOpponent().getName() ) {
			// フォーマット用のユーザ情報が不正
			
			// 空文字扱いにする
			oppoName = "";
			oppoRank = "";
		}
		else {
			// The name is HTML-escaped because the message pane renders HTML; a name such as "<b>"
			// is shown literally.
			oppoName = StringEscapeUtils.escapeHtml(getOpponent().getName());
			
			oppoRank = ClientUtility.convertIgoRank( getOpponent().getIgoRank() );
		}
		
		// The formatting arguments go in this order: request name, opponent name, rank.
		getMesgLabel().setText(
				getViewManager().
				getViewResourceManager().
				getMessageResource(getMessageKey(), getReqName(), oppoName, oppoRank)
		);
	}
	
	@Override
	public void update() {
		super.update();

		// This runs only for a non-null opponent whose name is null or "". If the cache has no
		// entry, nothing changes and a later update tries again.
		if (null != getOpponent() && StringUtils.isEmpty(getOpponent().getName())) {
			User cacheUser = getModelManager().getUserInfoCache().get(getOpponent().getId());
			if (null != cacheUser) {
				setOpponent(cacheUser);
				setFormatedText();
			}
		}
		
	}

	/**
	 * @param opponent セットする 対戦相手ユーザ
	 */
	public void setOpponent(User opponent) {
		this.opponent = opponent;
	}

	/**
	 * @return 対戦相手ユーザ
	 */
	public User getOpponent() {
		return opponent;
	}
	
	/**
	 * @return reqName
	 */
	public String getReqName() {
		return reqName;
	}
	/**
	 * @param reqName セットする reqName
	 */
	public void setReqName(String reqName) {
		this.reqName = reqName;
	}
}
