/*
 * Collects, during Swing HTML parsing, the URL named by a META refresh directive; each refresh tag
 * seen overwrites the previous result.
 */
package jp.fenravia.igoan.client.domain;

import javax.swing.text.MutableAttributeSet;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;

public class OAuthHtmlMetaTagParser extends HTMLEditorKit.ParserCallback {
	
	private String refreshUrl = null;
	
	@Override
	public void handleSimpleTag(HTML.Tag tag, MutableAttributeSet attr, int pos) {
		if(!tag.equals(HTML.Tag.META)) {
			return;
		}
		String refKey = (String)attr.getAttribute(HTML.Attribute.HTTPEQUIV);
		if(refKey != null && refKey.toLowerCase().equals("refresh")) {
    		String src = (String)attr.getAttribute(HTML.Attribute.CONTENT);
    		try {
    			String[] gets = src.split(";");
    			// Example: content "0;url=/next?a=1" splits on ';' into "0" and "url=/next?a=1",
    			// then the limit of 2 keeps "a=1" whole, giving "/next?a=1". A missing ';' or '='
    			// or absent content lands in the catch and yields null.
    			refreshUrl = gets[1].split("=",2)[1];
    		}catch(Exception e) {
				refreshUrl = null;
    		}
    	}
	}
	public String getRefreshUrl() {
		return refreshUrl;
	}
	
}
