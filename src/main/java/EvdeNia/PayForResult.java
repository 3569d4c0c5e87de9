/*
 * Holds the two values read from a payment status reply: a consume-point code and a success flag,
 * both kept as text. The XML parser fills them through the setters, and the payment thread reads
 * them back; a field stays null when the reply has no matching tag.
 */
package EvdeNia;

public class PayForResult 
{
	private String m_strConsumeCode = null; //服务提供商定义的消费点编码
	private String m_strhRet        = null; //交易成功失败的标记: 1，为成功； 0为失败
	/***********************************************************************
	* 功  能：获得服务提供商定义的消费点编码
	* 参  数：
	* 返回值：消费点编码
	***********************************************************************/
	public String getM_strConsumeCode() 
	{
		return m_strConsumeCode;
	}
	/***********************************************************************
	* 功  能：获得交易成功失败的标记
	* 参  数：
	* 返回值：1，为成功； 0为失败
	***********************************************************************/
	public String getM_strhRet() 
	{
		// The caller turns this into a number with Integer.valueOf, so a null or non-numeric flag
		// makes that call throw.
		return m_strhRet;
	}
	/***********************************************************************
	* 功  能：设置服务提供商定义的消费点编码
	* 参  数：m_strConsumeCode -- 消费点编码
	* 返回值：
	***********************************************************************/
	public void setM_strConsumeCode(String m_strConsumeCode) 
	{
		this.m_strConsumeCode = m_strConsumeCode;
	}
	/***********************************************************************
	* 功  能：设置交易成功失败的标记
	* 参  数：m_strhRet -- 交易成功失败的标记
	* 返回值：
	***********************************************************************/
	public void setM_strhRet(String m_strhRet) 
	{
		this.m_strhRet = m_strhRet;
	}
}
