package za.co.sb.core.converter.to;

import java.util.List;

import za.co.sb.core.to.TransferObject;

/**
 * The result of a conversion: the rows of cells, or an exception code (0 ok, 1 invalid format).
 *
 */
public class ConvertBinary2CanvasResultTO implements TransferObject {

	private static final long serialVersionUID = 1L;

	private int exceptionCode;

	private List<List<Object>> canvas;

	public int getExceptionCode() {
		return exceptionCode;
	}

	public void setExceptionCode(int exceptionCode) {
		this.exceptionCode = exceptionCode;
	}

	public List<List<Object>> getCanvas() {
		return canvas;
	}

	public void setCanvas(List<List<Object>> canvas) {
		this.canvas = canvas;
	}
}
