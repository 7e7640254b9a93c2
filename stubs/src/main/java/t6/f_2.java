// Stand-in for kotlin.jvm.internal.FunctionBase under its shrunk name: a function object that knows its arity.
package t6;

public interface f_2 extends kotlin.jvm.internal.FunctionBase {
}
