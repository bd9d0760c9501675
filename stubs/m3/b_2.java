// Stand-in for the Capacitor runtime's plugin annotation, under the shrunk name the app uses: name is
// the plugin's name in the web layer.
package m3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface b_2 {
    String name();
}
