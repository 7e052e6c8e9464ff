package ralrivan.lib;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * A JSON object or list; one that could not be read answers canRead() false.
 */
public class FSON
{
	Object root;

	public FSON(String text)
	{
		try
		{
			root = new JSONTokener(text).nextValue();
		}
		catch (Throwable t)
		{
			root = null;
		}
		if (!(root instanceof JSONObject || root instanceof JSONArray)) root = null;
	}

	FSON(Object root)
	{
		this.root = root;
	}

	public boolean canRead()
	{
		return root != null;
	}

	public boolean isList()
	{
		return root instanceof JSONArray;
	}

	public int length()
	{
		return isList() ? ((JSONArray) root).length() : ((JSONObject) root).length();
	}

	// the i-th item of a list, or null when it is no object or list
	public FSON getObject(int i)
	{
		Object o = ((JSONArray) root).opt(i);
		return o instanceof JSONObject || o instanceof JSONArray ? new FSON(o) : null;
	}

	// the value of the key when it has the default's type, else the default
	public <T> T get(String key, T def)
	{
		Object o = ((JSONObject) root).opt(key);
		return def.getClass().isInstance(o) ? (T) o : def;
	}

	public FSON set(String key, Object value)
	{
		try
		{
			((JSONObject) root).put(key, value instanceof FSON ? ((FSON) value).root : value);
		}
		catch (Throwable t)
		{
			throw new IllegalArgumentException(t);
		}
		return this;
	}

	public FSON add(Object value)
	{
		((JSONArray) root).put(value instanceof FSON ? ((FSON) value).root : value);
		return this;
	}

	@Override
	public String toString()
	{
		return String.valueOf(root);
	}
}
