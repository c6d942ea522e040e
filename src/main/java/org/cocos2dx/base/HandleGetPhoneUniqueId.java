/*
 * Answers a phone unique-id request with an empty string and ignores all of its arguments.
 */
package org.cocos2dx.base;

class HandleGetPhoneUniqueId implements IHandler
{
	@Override
	public String handle(AppInterface appInterface, String method, String arg, String callback) throws Exception
	{
		return "";
	}
}
