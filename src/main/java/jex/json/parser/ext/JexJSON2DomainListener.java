package jex.json.parser.ext;

import java.util.LinkedList;

import jex.data.JexData;
import jex.data.JexDataList;
import jex.data.JexRecordDataList;
import jex.data.item.JexIMODataItem;
import jex.enums.JexIMOType;
import jex.json.JSONUtil;
import jex.json.parser.JexJSONParserAdapter;
import jex.sys.JexSystem;
import jex.util.JexDomainUtil;
import jex.util.JexMethodInfo;
import jex.util.JexUtil;
import jex.util.StringUtil;

/**
 * JSON 문자열을 JexData 객체로 설정을 위한 Listener 클래스<br>
 * <b>WARNNING</b> <br>
 * 1. 내부적인 의존성이 필요하므로 순차적으로 반드시 정의한 순서대로 처리한다.
 * 
 * @see jex.json.parser.JexJSONParser
 * 
 * @deprecated
 */
@Deprecated public class JexJSON2DomainListener extends JexJSONParserAdapter {

	public static final String ID_ATTRIBUTE = "attribute";
	public static final String ID_VERSION = "version";

	public static final String ID_RESOURCE = "__RESOURCE__";
	public static final String ID_REVERSE_CLASS = "__REVERSE_CLASS__";

	private Object _curentData = null;
	private LinkedList<Object> _listParent = new LinkedList<Object>();
	private LinkedList<String> _listParentId = new LinkedList<String>();
	private String _strObjectId = null;
	private boolean _bInit = false;

	public JexJSON2DomainListener(JexData data) {
		setCurentData(data);
		_listParentId.add(data.get_Id());
	}

	/**
	 * 처리중인 Data의 Type이 List인지 여부
	 * 
	 * @return 처리중인 Data가 List이면 true. 그렇지 않으면 false
	 */
	private boolean isProcessList() {
		if (_curentData != null && _curentData instanceof JexDataList) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 처리중인 객체 목록에서 지정한 객체 이전에 마지막으로 추가된 JexData 객체를 반환한다.
	 * 
	 * @param obj
	 *            Object
	 * @return 지정한 객체 이전의 JexData 객체
	 */
	private JexData getParentJexData(Object obj) {
		JexData result = null;
		Object objTmp;
		for (int i = 0; i < _listParent.size(); i++) {
			objTmp = _listParent.get(i);
			if (objTmp == obj) {
				break;
			}
			if (objTmp instanceof JexData) {
				result = (JexData) objTmp;
			}
		}
		return result;
	}

	/**
	 * 현재 처리되는 데이터를 설정한다.
	 * 
	 * @param obj
	 *            현재 처리중인 데이터
	 */
	private void setCurentData(Object obj) {
		if (obj == null) {
			return;
		}
		_curentData = obj;
		_listParent.add(obj);
	}



	/*
	 * Document Event================================================================================
	 */
	@Override
	public void startDocument() {

	}

	@Override
	public void endDocument() {

	}

	/*
	 * Array I/O Event================================================================================
	 */
	@Override
	public void startArrayElement(String id) {
		// endsWith on ID_ATTRIBUTE matches any id that is a suffix of "attribute" as well as
		// "attribute" itself; such arrays are ignored.
		if (id == null || ID_ATTRIBUTE.endsWith(id)) {
			return;
		}

		_strObjectId = id;
		JexRecordDataList list = new JexRecordDataList();
		// The top of the stack must be a JexData here; an array nested directly inside an array
		// would fail this cast.
		JexData parentData = (JexData) _listParent.getLast();
		setDomainValue(parentData, _strObjectId, list);
		_listParentId.add(_strObjectId);
		setCurentData(list);
	}

	@Override
	public void endArrayElement(String id) {
		this.endObjectElement(id);
	}

	/*
	 * Map I/O Event ================================================================================
	 */
	@Override
	public void startMapElement(String id) {

		// Objects inside a list have no own id, so they inherit the list's id kept in
		// _strObjectId.
		if (!this.isProcessList()) {
			if (id == null) {
				return;
			}
			_strObjectId = id;
		}

		JexData data = null;

		if (_strObjectId == null) {
			return;
		}
		if (ID_ATTRIBUTE.endsWith(_strObjectId)) {
			return;
		}

		// The first object is the root already passed to the constructor, so no new JexData is
		// created for it.
		if (!_bInit) {
			_bInit = true;
			return;
		}

		Object obj = _listParent.getLast();
		if (obj instanceof JexDataList) {
			JexData parentData = this.getParentJexData(obj);
			// A list element's record type comes from the resource name of the list field on the
			// nearest enclosing JexData.
			if (JexDomainUtil.hasField(parentData, _strObjectId, true)) {
				String strRecordName = parentData.get_MethodInfo(_strObjectId).getResourceName();
				data = JexSystem.createJexData(strRecordName);
				((JexDataList) obj).add(data);
			}
		} else {
			String strResourceName = null;
			JexData parentData = (JexData) obj;
			JexMethodInfo methodInfo = parentData.get_MethodInfo(_strObjectId);
			if (methodInfo != null) {
				if (methodInfo.getJexDataItem() instanceof JexIMODataItem) {
					JexIMODataItem imoData = (JexIMODataItem) methodInfo.getJexDataItem();
					if (imoData.getIMODataType() == JexIMOType.MATCH) {
						// For a MATCH field the actual field, and so its resource type, is chosen
						// by the current value of the target field; that field must be parsed
						// before this object.
						methodInfo = parentData.get_MethodInfo(imoData.getMatchFieldId(
								(String) JexUtil.getTargetValue(parentData, imoData.getTarget(), false)));
					}
				}
				strResourceName = methodInfo.getResourceName();
			} else {
				// With no such field the resource name is read from an attribute, which the
				// attribute block must already have set.
				strResourceName = (String) parentData.getAttribute(ID_RESOURCE + _strObjectId);
			}
			data = JexSystem.createJexData(strResourceName);
			setDomainValue(parentData, data.get_Id(), data);
			_listParentId.add(data.get_Id());
		}

		setCurentData(data);
	}

	@Override
	public void endMapElement(String id) {
		endObjectElement(id);
	}

	private void endObjectElement(String id) {
		if (id != null && ID_ATTRIBUTE.endsWith(id)) {
			_strObjectId = null;
		} else {
			_curentData = null;
			_strObjectId = null;

			// The root id added by the constructor is popped only by an end event with a non-null
			// id.
			if (id != null && _listParentId.size() > 0) {
				_listParentId.removeLast();
			}

			if (_listParentId.size() > 0) {
				_strObjectId = _listParentId.getLast();
			}

			if (_listParent.size() > 0) {
				_listParent.removeLast();
			}

			if (_listParent.size() > 0) {
				_curentData = _listParent.getLast();
			}
		}
	}

	/*
	 * Elemnet Event================================================================================
	 */
	@Override
	public void elementValue(String id, Object value) {

		if (StringUtil.isBlank(id)) {
			return;
		}

		// While inside the attribute object, values are stored as string attributes on the current
		// JexData instead of fields.
		if (ID_ATTRIBUTE.equals(_strObjectId)) {
			JexData bean = (JexData) _listParent.getLast();
			bean.setAttribute(id, JSONUtil.toJexValue(value).toString());
		} else {
			if (ID_VERSION.equals(id)) {
				// version 값은 무시한다.
			} else {
				Object obj = _listParent.getLast();
				if (obj instanceof JexData) {
					JexData bean = (JexData) obj;
					setDomainValue(bean, id, JSONUtil.toJexValue(value));
				}
			}
		}
	}

	/**
	 * JexData에 지정한 Id 값으로 필드가 있는경우 값을 설정하고, 그렇지 않으면 Attribute로 처리한다.
	 * 
	 * @param tar
	 *            JexData
	 * @param id
	 *            필드 Id
	 * @param obj
	 *            설정할 값
	 */
	private void setDomainValue(JexData tar, String id, Object obj) {
		if (JexDomainUtil.hasField(tar, id, true)) {
			JexDomainUtil.setValue(tar, id, obj);
		} else if (obj != null) {
			// Unknown ids with a null value are dropped; anything else is kept as a string
			// attribute.
			tar.setAttribute(id, String.valueOf(obj));
		}
	}

}
