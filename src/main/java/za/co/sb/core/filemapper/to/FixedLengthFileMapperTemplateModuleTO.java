package za.co.sb.core.filemapper.to;

import java.util.ArrayList;
import java.util.Collection;

/**
 * A module of a fixed length file, with the splits that cut its lines into cells.
 *
 */
public class FixedLengthFileMapperTemplateModuleTO extends TableFileMapperTemplateModuleTO {

	private static final long serialVersionUID = 1L;

	private Collection<FixedLengthFileMapperTemplateSplitTO> splits = new ArrayList<FixedLengthFileMapperTemplateSplitTO>();

	public Collection<FixedLengthFileMapperTemplateSplitTO> getSplits() {
		return splits;
	}

	public void setSplits(Collection<FixedLengthFileMapperTemplateSplitTO> splits) {
		this.splits = splits;
	}
}
