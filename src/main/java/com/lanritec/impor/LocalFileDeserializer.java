/*
 * Reads a list of Topic objects from a serialized file. The ObjectInputStream rejects proxy
 * classes and any class outside com.cytetor.entity, java.lang and java.util before that class is
 * loaded. If reading fails or a class is rejected, the error is printed and an empty list is
 * returned.
 */
package com.lanritec.impor;

import com.cytetor.entity.Topic;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.List;

public class LocalFileDeserializer {
	
@SuppressWarnings("unchecked")
public List<Topic> getTopicSerializable(File file){
	
	ObjectInputStream objinput;
	List<Topic> list =  new ArrayList<Topic>();
	
	try {
		InputStream input = new FileInputStream(file);
		objinput = new ObjectInputStream(input) {
			@Override
			protected Class<?> resolveClass(ObjectStreamClass desc)
					throws IOException, ClassNotFoundException {
				// resolveClass runs for each class descriptor in the stream, so the check also
				// covers nested objects and list elements.
				if (!isAllowedClass(desc.getName())) {
					throw new InvalidClassException(desc.getName(),
							"Unexpected class in question bank file");
				}
				return super.resolveClass(desc);
			}

			@Override
			protected Class<?> resolveProxyClass(String[] interfaces)
					throws IOException, ClassNotFoundException {
				throw new InvalidClassException("Proxy classes are not expected in question bank file");
			}
		};
		list = (List<Topic>) objinput.readObject();
		objinput.close();
	} catch (FileNotFoundException e) {
		e.printStackTrace();
	} catch (IOException e) {
		e.printStackTrace();
	} catch (ClassNotFoundException e) {
		e.printStackTrace();
	}
	return list;

}

/**
 * Strips array brackets and accepts one-letter primitive codes. It unwraps object array names:
 * "[Lcom.cytetor.entity.Topic;" becomes "com.cytetor.entity.Topic" and passes, and "[I" becomes
 * "I" and is accepted.
 */
private static boolean isAllowedClass(String name) {
	String n = name;
	while (n.startsWith("[")) {
		n = n.substring(1);
	}
	if (n.length() == 1) {
		return true;
	}
	if (n.startsWith("L") && n.endsWith(";")) {
		n = n.substring(1, n.length() - 1);
	}
	return n.startsWith("com.cytetor.entity.") || n.startsWith("java.lang.")
			|| n.startsWith("java.util.");
}

}
