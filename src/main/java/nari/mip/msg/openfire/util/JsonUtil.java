package nari.mip.msg.openfire.util;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.lang.reflect.Type;
import java.util.List;

public class JsonUtil {

	/**
	 * 将对象转换为JSON格式字符串
	 *
	 * @param p_object
	 * @return
	 */
	public static final String toJSONString(Object p_object) {
		// Serializes with fastjson's default settings.
		return JSON.toJSONString(p_object);
	}

	/**
	 * 封装JSON格式字符串
	 *
	 * @param p_key
	 * @param p_value
	 * @return
	 */
	public static final String toJSONString(String p_key, String p_value) {
		// Builds a single-key object; the value is stored as a string, so the output quotes it.
		JSONObject object = new JSONObject();
		object.put(p_key, p_value);
		return object.toString();
	}

	/**
	 * 将对象转换为JSON格式的字节数组
	 *
	 * @param p_object
	 * @param features
	 * @return
	 */
	public static final byte[] toJSONBytes(Object p_object, SerializerFeature... features) {
		return JSON.toJSONBytes(p_object, features);
	}

	/**
	 * 将字符串转换为JSONObject(K-V方式)
	 *
	 * @param p_text
	 * @return
	 */
	public static final JSONObject parseObject(String p_text) {
		// Returns null for null or empty input and throws on malformed JSON, as fastjson does.
		return JSON.parseObject(p_text);
	}

	/**
	 * 将字符串转换为JSONArray(索引方式)
	 *
	 * @param p_text
	 * @return
	 */
	public static final JSONArray parseArray(String p_text) {
		return JSON.parseArray(p_text);
	}

	/**
	 * 将字符串转换为集合(对象方式)
	 *
	 * @param p_text
	 * @param p_clazz
	 * @return
	 */
	public static final <T> List<T> parseArray(String p_text, Class<T> p_clazz) {
		return JSON.parseArray(p_text, p_clazz);
	}

	/**
	 * 将字符串转换为集合(类型方式)
	 *
	 * @param p_text
	 * @param p_types
	 * @return
	 */
	public static final List<Object> parseArray(String p_text, Type[] p_types) {
		return JSON.parseArray(p_text, p_types);
	}

	/**
	 * 将字符串转换为JSON
	 *
	 * @param p_text
	 * @return
	 */
	public static final Object parse(String p_text) {
		return JSON.parse(p_text);
	}

	/**
	 * 将json字符串转换为对象
	 */
	public static final <T> T parseObject(String p_text, Class<T> p_clazz) {
		return JSONObject.parseObject(p_text, p_clazz);
	}

	/**
	 * 返回json的key对应的value值
	 * @param p_json
	 * @param p_key
	 * @return
	 */
	public static final String parseString(String p_json, String p_key) {
		// Expects the text to be a JSON object containing the key; a missing key or JSON null
		// makes the toString call throw NullPointerException.
		JSONObject jsonObject = JSONObject.parseObject(p_json);
		// Non-string values come back as their JSON or Java string form, such as a number's
		// digits.
		return jsonObject.get(p_key).toString();

	}
}
