package org.cocos2dx.base;

/**
 * One call that the Lua game makes into Java, registered with AppInterface under a name.
 */
public interface IHandler
{
	String handle(AppInterface appInterface, String method, String arg, String callback) throws Exception;
}
