package org.cocos2dx.base;

/**
 * Always returns an empty string, and all three parameters are ignored.
 */
class HandleGetPhoneUniqueId implements IHandler
{
	@Override
	public String handle(AppInterface appInterface, String param1, String param2, String param3) throws Exception
	{
		String param = "";
		
		return param;
	}
}
