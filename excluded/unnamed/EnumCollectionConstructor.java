/*
 * Creates empty enum-keyed collections for Gson: mode 0 gives an EnumSet and any other mode an
 * EnumMap. The enum class comes from the first type argument of the stored type. That type must
 * therefore be a parameterized type whose first argument is a plain Class.
 */
package unnamed;

import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.EnumMap;
import java.util.EnumSet;

public final class EnumCollectionConstructor implements ObjectConstructor {
    public final int mode;
    public final Type type;

    public EnumCollectionConstructor(Type type, int mode) {
        this.mode = mode;
        this.type = type;
    }

    @Override
    public final Object i() {
        ParameterizedType parameterizedType;
        Object result = null;
        int i = this.mode;
        Type type = this.type;
        switch (i) {
            case 0:
                // A raw type, or an argument that is a type variable or wildcard such as
                // EnumSet<T>, fails these checks and goes to TypeErrors.invalidType. If that call
                // returns, result stays null and null is returned.
                if (type instanceof ParameterizedType) {
                    parameterizedType = (ParameterizedType) type;
                    Type actualTypeArgument = parameterizedType.getActualTypeArguments()[0];
                    if (actualTypeArgument instanceof Class) {
                        result = EnumSet.noneOf((Class) actualTypeArgument);
                    } else {
                        TypeErrors.invalidType("Invalid EnumSet type: ", type);
                    }
                } else {
                    TypeErrors.invalidType("Invalid EnumSet type: ", type);
                }
                break;
            default:
                if (type instanceof ParameterizedType) {
                    parameterizedType = (ParameterizedType) type;
                    Type actualTypeArgument = parameterizedType.getActualTypeArguments()[0];
                    if (actualTypeArgument instanceof Class) {
                        // For a type like EnumMap<Color, String>, argument 0 is Color, so an empty
                        // map keyed by Color is built; the value type is not looked at.
                        result = new EnumMap((Class) actualTypeArgument);
                    } else {
                        TypeErrors.invalidType("Invalid EnumMap type: ", type);
                    }
                } else {
                    TypeErrors.invalidType("Invalid EnumMap type: ", type);
                }
                break;
        }
        return result;
    }
}
