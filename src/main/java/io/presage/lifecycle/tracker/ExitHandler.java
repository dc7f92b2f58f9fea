package io.presage.lifecycle.tracker;

final class ExitHandler implements SessionListener {

    final ActivityTrigger owner;
    
    ExitHandler(final ActivityTrigger owner) {
        this.owner = owner;
    }
    
}
