// While the WebSocket is down, the line progress is read from /api/progress once a second.
var ProgressPolling = (function () {
  var timer = null;
  return {
    start: function (onLine) {
      if (timer) return;
      timer = setInterval(function () {
        if (PrompterSocket.isOpen()) return;
        fetch('/api/progress').then(function (r) { return r.json(); })
          .then(function (p) { onLine(p.lineIndex || 0); }).catch(function () {});
      }, 1000);
    }
  };
})();
