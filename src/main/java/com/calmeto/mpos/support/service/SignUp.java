package com.calmeto.mpos.support.service;

/**
 * mpos签到接口
 * 
 *
 */
public interface SignUp extends BaseOperate{
	/**
	 * mpos签到
	 * 
	 * @param signUpListener 签到监听
	 * <pre>
	 * 	异常代码: 
	 * 	110001-工作密钥加载错误
	 * 	110002-工作密钥检验码不符
	 * 	110003-初始化POS数据出错
	 * 	991004-数据处理出错
	 * 	</pre>
	 */
	public void signUp(SignUpListener signUpListener);
}
