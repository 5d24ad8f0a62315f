/*
 * Event named "oauthUserLogin" that keeps its data in fields rather than a value map. It holds an
 * OAuthHttpContentInfo, created empty in the constructor, and a dispose flag that starts false.
 */
package jp.fenravia.igoan.client.v3.view.event;

import jp.fenravia.igoan.client.domain.OAuthHttpContentInfo;

public class OAuthUserLoginViewEvent extends AbstractViewEvent 
{
	private OAuthHttpContentInfo contentInfo;
	private boolean dispose;
	public OAuthUserLoginViewEvent()
	{
		setName("oauthUserLogin");
		setContentInfo(new OAuthHttpContentInfo());
		setDispose(false);
	}
	public void setContentInfo(OAuthHttpContentInfo contentInfo) {
		this.contentInfo = contentInfo;
	}
	public OAuthHttpContentInfo getContentInfo() {
		return contentInfo;
	}
	public void setDispose(boolean dispose)
	{
		this.dispose = dispose;
	}
	public boolean isDispose()
	{
		return dispose;
	}
}
