/*
 * Toggle for Jex input checking; JexJSONParser.parser(String) passes false.
 */
package jex.json.ext;

/**
 * 扩展json的一些能力
 * 1、一些json容器中对jex的值进行输入检测
 *
 */
public interface JexJSONExtend {
	public void setCheckJexInput(boolean bCheck,boolean bAllChiledren); //是否对Jex的值进行输入检测
	public boolean isCheckJexInput();
}
