// Passes the text of the element with the given id to the app, which speaks it.
function speakText(id) {
    WInterface.speakText(document.getElementById(id).textContent);
}
