/*
 * Lets values render themselves; JSONUtil's value writers call toSimpleJSONString.
 */
package jex.json.ext;

/**
 * 这是一个json对对象扩展的接口
 *
 */
public interface JexJSONAware{
	public String toSimpleJSONString();
	public String toJSONString();
	public String toJSONJexString();
	public String toJSONMaskString();
}
