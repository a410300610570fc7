/*
 * Splits the payment SDK's raw result on semicolons and keeps only the resultStatus and result
 * values; other parts such as memo are dropped, and a null input leaves both fields null.
 */
package com.meldarel.alipay;

/**
 * 支付宝返回的结果: resultStatus={...};memo={...};result={...}
 */
public class PayResult {
	private String resultStatus;
	private String result;

	public PayResult(String rawResult) {
		if (rawResult == null) {
			return;
		}
		for (String resultParam : rawResult.split(";")) {
			if (resultParam.startsWith("resultStatus={")) {
				resultStatus = gatValue(resultParam, "resultStatus");
			} else if (resultParam.startsWith("result={")) {
				result = gatValue(resultParam, "result");
			}
		}
	}

	/**
	 * 取出key={value}中的value
	 */
	private String gatValue(String content, String key) {
		String prefix = key + "={";
		// Takes the text between the prefix and the last closing brace: "result={abc}" with key
		// result gives abc.
		return content.substring(prefix.length(), content.lastIndexOf("}"));
	}

	/**
	 * 9000成功, 8000确认中, 其余为失败
	 */
	public String getResultStatus() {
		return resultStatus;
	}

	public String getResult() {
		return result;
	}
}
