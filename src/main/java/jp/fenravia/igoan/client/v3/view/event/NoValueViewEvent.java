package jp.fenravia.igoan.client.v3.view.event;

/**
 * このクラスでは値を持ちません。<br/>
 * 値なしのイベントとして使用します。
 * 
 */
public class NoValueViewEvent extends AbstractViewEvent 
{
}
