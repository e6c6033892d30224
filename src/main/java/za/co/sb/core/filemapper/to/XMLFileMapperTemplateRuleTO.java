package za.co.sb.core.filemapper.to;

import java.util.Map;

import za.co.sb.core.common.to.StringTO;

/**
 * A rule that takes the value at an XPath; with key values, the one of the group whose key XPaths hold them.
 *
 */
public class XMLFileMapperTemplateRuleTO extends FileMapperTemplateRuleTO {

	private static final long serialVersionUID = 1L;

	private String xPath;

	private Map<String, StringTO> keyValues;

	public String getXPath() {
		return xPath;
	}

	public void setXPath(String xPath) {
		this.xPath = xPath;
	}

	public Map<String, StringTO> getKeyValues() {
		return keyValues;
	}

	public void setKeyValues(Map<String, StringTO> keyValues) {
		this.keyValues = keyValues;
	}
}
