/*
 * Lets a caller ask whether a Class or Gson TypeToken is supported.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

public interface TypeMatcher {
    boolean isClassSupported(Class<?> cls);

    boolean isTypeSupported(TypeToken typeToken);
}
