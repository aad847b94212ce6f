/*
 * Supplies AuthenticationApi instances to the dependency graph. attach resolves the
 * AuthenticationProvider binding and the JsApiService members binding, and getDependencies reports
 * both. get constructs the object with the provider, then applies the superclass member injection.
 * attach has to run first, because get and injectMembers read the bindings that attach stores.
 */
package eu.melnetix.bricocatalogus.jsapi;

import dagger.MembersInjector;
import dagger.internal.Binding;
import dagger.internal.Linker;

import eu.melnetix.bricocatalogus.auth.AuthenticationProvider;

import java.util.Set;

import javax.inject.Provider;

public final class AuthenticationApi$$InjectAdapter extends Binding<AuthenticationApi> implements MembersInjector<AuthenticationApi>, Provider<AuthenticationApi> {
  private Binding<AuthenticationProvider> authenticationProvider;
  private Binding<JsApiService> supertype;

  public AuthenticationApi$$InjectAdapter() {
    // true registers a singleton binding, which matches the @Singleton annotation on
    // AuthenticationApi.
    super("eu.melnetix.bricocatalogus.jsapi.AuthenticationApi", "members/eu.melnetix.bricocatalogus.jsapi.AuthenticationApi", true, AuthenticationApi.class);
  }

  @Override
  public void attach(Linker linker) {
    authenticationProvider = (Binding<AuthenticationProvider>) linker.requestBinding("eu.melnetix.bricocatalogus.auth.AuthenticationProvider", AuthenticationApi.class);
    supertype = (Binding<JsApiService>) linker.requestBinding("members/eu.melnetix.bricocatalogus.jsapi.JsApiService", AuthenticationApi.class, false, true);
  }

  @Override
  public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
    getBindings.add(authenticationProvider);
    injectMembersBindings.add(supertype);
  }

  @Override
  public AuthenticationApi get() {
    AuthenticationApi result = new AuthenticationApi(authenticationProvider.get());
    // Member injection runs after construction, so JsApiService fields are filled before the
    // instance is returned.
    injectMembers(result);
    return result;
  }

  @Override
  public void injectMembers(AuthenticationApi object) {
    supertype.injectMembers(object);
  }

}
