package com.ibm.team.repository.service.internal.invoke;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Iterator;

/**
 * Delegating invocation handler that delegates invocations to a target,
 * with appropriate wrapping of input arguments, the return result, and 
 * any iterators.
 */
class DynamicInvocationHandler implements InvocationHandler {
    /**
     * The real object behind the proxy. Every call on the proxy is passed on to it by reflection.
     */
    private Object target;
    private InvocationHandlerFactory factory;
    
    /**
     * Iterator that does delegation, and returns wrapped objects
     * from each 'next()' call.
     */
    class ProxyIterator implements java.util.Iterator {
        private java.util.Iterator target;
        
        public ProxyIterator(java.util.Iterator target) {
            this.target = target;
        }
        
        public boolean hasNext() {
            return target.hasNext();
        }
        
        public Object next() {
            Object result = target.next();
            // Each element is wrapped only as next() returns it, so elements never visited are
            // never wrapped.
            return doWrap(result);
        }
        
        public void remove() {
            // Removal goes straight to the underlying iterator and so changes whatever it
            // iterates.
            target.remove();
        }
    }
    
    /**
     * Constructor.
     * @param target the object to delegate to 
     * @param factory the factory which wraps and unwraps proxy objects
     */
    public DynamicInvocationHandler(Object target,
                                    InvocationHandlerFactory factory) {
        this.target = target;
        this.factory = factory;
    }
    
    /**
     * @see InvocationHandler#invoke(Object, Method, Object[])
     */
    public Object invoke(Object proxy,
                         Method method, 
                         Object[] args)
           throws Throwable {
        // unwrap arguments to the method, to get the wrapped object
        Object[] unwrappedArgs = unwrap(args);
        // find the same method on the wrapped object, with parameter types
        // mapped by the factory
        Method targetMethod = findTargetMethod(method);
        // invoke the matching method on the wrapped object with the unwrapped args
        Object invocationResult;
        try {
            invocationResult = targetMethod.invoke(target, unwrappedArgs);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
        // finally wrap the object returned from the delegation with an appropriate proxy 
        return wrapResult(invocationResult);
    }
    
    /**
     * Delegates object wrapping to the wrapper factory
     */
    private Object doWrap(Object result) {
        // Every result that is not an Iterator goes through the factory, null included, so the
        // factory decides what a null or non-wrappable value becomes.
        return factory.wrap(result);
    }
    
    /**
     * Wraps the invocation result, if the invocation result is an iterator,
     * it will return a new iterator that will 
     * wrap each returned object from the iterator as it goes. 
     * @param invocationResult the result returned by the target
     * @return the wrapped invocation
     */
    private Object wrapResult(Object invocationResult) {
        // if the result is an iterator we have to re-wrap it so it handles
        // wrapping of the objects from the list
        if (invocationResult instanceof java.util.Iterator) {
            // The Iterator itself is not given to the factory; only its elements are wrapped.
            // Other collection types are not special-cased and go through doWrap whole.
            return new ProxyIterator((java.util.Iterator) invocationResult);
        }
        // if the result is not an iterator we can just wrap in a straight
        // forward way
        else {
            return doWrap(invocationResult);
        }
    }
    
    /**
     * Finds the delegate wrapped method to invoke for the given 'method'
     * @param method the method invoked on the proxy
     * @return the wrapped (delegate) method to invoke
     */
    private Method findTargetMethod(Method method)
        throws SecurityException, NoSuchMethodException, ClassNotFoundException
    {
        // Proxy-side parameter types are mapped so the lookup matches the target's own signature.
        // Types the factory does not map are kept as declared.
        Class[] parameterTypes = getTargetArgTypes(method.getParameterTypes());
        // getMethod finds only public methods and needs an exact match on parameter types. A
        // target method declared with a supertype of a mapped type is not found, and the call
        // fails with NoSuchMethodException.
        return target.getClass().getMethod(method.getName(), parameterTypes);
    }
    
    /**
     * Gets the array of argument types to use to find the delegate method to invoke
     * @param argTypes the ordered list of argument types
     * @return the matching 'real' (stripped of proxies) argument types
     */
    private Class[] getTargetArgTypes(Class[] argTypes)
        throws ClassNotFoundException
    {
        Class[] result = new Class[argTypes.length];
        for (int i = 0; i < result.length; i++)
        {
            Class instanceClass = factory.getInstanceClass(argTypes[i], target);
            // A null from the factory means the type needs no mapping, so the proxy-side type is
            // used.
            result[i] = (instanceClass == null) ? argTypes[i] : instanceClass;
        }
        return result;
    }
    
    /**
     * Unwraps an array of objects providing a result array that contains the
     * targets of wrapping proxies (if any)
     */
    private Object[] unwrap(Object[] args) {
        // A proxy passes null args for a method with no parameters, and Method.invoke accepts null
        // for that case.
        if (args == null)
            return null;
        Object[] result = new Object[args.length];
        for (int i=0;i<result.length;i++) {
            // Only top-level arguments are unwrapped. Proxies inside arrays or collections reach
            // the target unchanged.
            result[i]  = unwrap(args[i]);
        }
        return result;
    }
    
    /**
     * Unwraps a single object by checking to see if it is a proxy and whether
     * its invocation handler is a DynamicInvocationHandler.  If this condition holds,
     * then the target is returned, otherwise the input object is just returned.
     * @param arg the object to unwrap
     * @return the unwrapped object (or the input object, if its not wrapped)
     */
    private Object unwrap(Object arg) {
        if (arg instanceof Proxy) {
            InvocationHandler handler = Proxy.getInvocationHandler(arg);
            // Proxies with any other handler are passed on unchanged. Only one level is removed,
            // so a target that is itself a proxy stays wrapped.
            if (handler instanceof DynamicInvocationHandler) {
                return ((DynamicInvocationHandler) handler).getTarget();
            }
        }
        return arg;
    }
    
    /**
     * Returns the target object this handler delegates to
     */
    public Object getTarget() {
        return target;
    }
}
