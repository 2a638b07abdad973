package jex.sys;

import jex.data.JexData;
import jex.exception.JexRuntimeException;

public class JexSystem {

	/**
	 * A resource name is the class name of a JexData type, which is created through its public
	 * no-argument constructor.
	 */
	public static JexData createJexData(String strName) {
		try {
			return (JexData) Class.forName(strName).getConstructor().newInstance();
		} catch (Exception e) {
			throw new JexRuntimeException(e);
		}
	}
}
