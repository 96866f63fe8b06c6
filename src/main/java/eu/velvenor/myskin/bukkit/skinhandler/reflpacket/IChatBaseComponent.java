/*
 * Wraps a server chat component as two strings: its JSON serialisation and its plain text. Both
 * are read from a server component through reflected ChatSerializer and getter methods, and toNMS
 * builds a component back from them. The class and method names depend on the version, so the
 * static block chooses them once.
 */
package eu.velvenor.myskin.bukkit.skinhandler.reflpacket;

import java.lang.reflect.Method;

// Basically just a convenience class
public class IChatBaseComponent
{
    /**
     * This holds the JSON form; message holds the plain text, and toNMS prefers asString when both
     * are set.
     */
    private String asString;
    private String message;

    public static Class<?> Class;

    private static Class<?> IChatBaseComponent;
    private static Class<?> ChatSerializer;
    private static Method ChatSerializer_create;
    private static Method ChatSerializer_toString;
    private static Method IChatBaseComponent_getString;

    static
    {
        try
        {
            IChatBaseComponent = NMSClass.get("IChatBaseComponent");

            // In v1_8_R1 ChatSerializer is a top-level class; in later versions it is nested in
            // IChatBaseComponent.
            if (NMSClass.version.equals("v1_8_R1"))
                ChatSerializer = NMSClass.get("ChatSerializer");
            else
                ChatSerializer = NMSClass.get(IChatBaseComponent, "ChatSerializer");

            ChatSerializer_create = ChatSerializer.getMethod("a", String.class);
            // Both serializer methods are named "a" and are told apart only by parameter type:
            // String parses, and the component type serialises.
            ChatSerializer_toString = ChatSerializer.getMethod("a", IChatBaseComponent);
            
            // The plain-text getter has a different name in each version range: getString from 13,
            // toPlainText from 9 to 12, and c below 9.
            if (NMSClass.versionNumber >= 13)
            	IChatBaseComponent_getString = IChatBaseComponent.getMethod("getString");
            else if (NMSClass.versionNumber >= 9)
            	IChatBaseComponent_getString = IChatBaseComponent.getMethod("toPlainText");
            else
            	IChatBaseComponent_getString = IChatBaseComponent.getMethod("c");
            
            Class = IChatBaseComponent;
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public IChatBaseComponent(String message)
    {
    	this.message = message;
    }

    public IChatBaseComponent(Object nmsComponent)
    {
        try
        {
        	// A null component leaves both strings null, so toNMS later returns null for it.
        	if (nmsComponent == null)
        	{
        		this.asString = null;
        		this.message = null;
        		return;
        	}
        	
            this.asString = (String) ChatSerializer_toString.invoke(null, nmsComponent);
            this.message = (String) IChatBaseComponent_getString.invoke(nmsComponent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * This sets the JSON form and returns this, so it can be chained after the String constructor.
     */
    public IChatBaseComponent setString(String asString)
    {
        this.asString = asString;
        
        return this;
    }
    
    public String getMessage()
    {
    	return this.message;
    }

    @Override
    public String toString()
    {
        return this.asString;
    }

    public Object toNMS()
    {
    	if (this.asString == null && this.message == null)
    		return null;
    	
        try
        {
        	// Otherwise the plain text is wrapped as a JSON text object. Backslashes are escaped
        	// before quotes, so the backslashes added for quotes are not doubled: He said "hi"
        	// becomes {"text": "He said \"hi\""}.
        	if (this.asString != null)
        		return ChatSerializer_create.invoke(null, this.asString);
        	else
        		return ChatSerializer_create.invoke(null, "{\"text\": \"" + this.message.replace("\\", "\\\\").replace("\"", "\\\"") + "\"}");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return null;
        }
    }

    public static IChatBaseComponent fromNMS(Object nmsComponent)
    {
        return new IChatBaseComponent(nmsComponent);
    }
}
